/*
 * Places a marker inside the anchor's top end corner: its top sits 50dp below the anchor's top and
 * its end 10dp before the anchor's end.
 */
package app.mapcamera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置标记点二的一些约束
 */
class MarkerTwoConstraints(private val anchor: ConstrainedLayoutReference)
    : (ConstrainScope) -> Unit {
        override fun invoke(constrainAs: ConstrainScope) {
            constrainAs.top.linkTo(anchor.top, 50.dp)
            constrainAs.end.linkTo(anchor.end, 10.dp)
        }
    }
