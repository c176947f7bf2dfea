/*
 * Places a marker inside the anchor's lower start corner: its bottom sits 40dp above the anchor's
 * bottom and its start 10dp after the anchor's start.
 */
package app.mapcamera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置标记点三的约束
 */
class MarkerThreeConstraints(private val anchor: ConstrainedLayoutReference)
    : (ConstrainScope) -> Unit {
        override fun invoke(constrainAs: ConstrainScope) {
            constrainAs.bottom.linkTo(anchor.bottom, 40.dp)
            constrainAs.start.linkTo(anchor.start, 10.dp)
        }
    }
