package app.media.util

import android.content.Context

object ScreenSizeUtils {
    /** Screen width in pixels. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Screen height in pixels. */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
