/*
 * Contract for an image's zoom view: its zoom factor, pan offsets and fit scale, each with a
 * getter and setter.
 */
package app.zoom

import androidx.compose.ui.graphics.ImageBitmap

interface ZoomState {
    fun getImage(): ImageBitmap
    fun getScale(): Float
    fun setScale(value: Float)
    fun getOffsetX(): Float
    fun setOffsetX(value: Float)
    fun getOffsetY(): Float
    fun setOffsetY(value: Float)
    fun getContentScale(): Float
    fun setContentScale(value: Float)
}
