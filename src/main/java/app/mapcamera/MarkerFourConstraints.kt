/*
 * Places a marker inside the anchor's lower end corner: its bottom sits 45dp above the anchor's
 * bottom and its end 10dp before the anchor's end.
 */
package app.mapcamera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置标记点四的约束
 */
class MarkerFourConstraints(private val anchor: ConstrainedLayoutReference)
    : (ConstrainScope) -> Unit {
        override fun invoke(constrainAs: ConstrainScope) {
            constrainAs.bottom.linkTo(anchor.bottom, 45.dp)
            constrainAs.end.linkTo(anchor.end, 10.dp)
        }
    }
