/*
 * Exposes the one action used once an image is picked, as an action-only direction with no
 * arguments; the getter builds a new object on each read.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.select

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

class SelectImageDirections private constructor() {

    companion object {
        val backAction: NavDirections
            get() = ActionOnlyNavDirections(R.id.action_image_selected)
    }
}
