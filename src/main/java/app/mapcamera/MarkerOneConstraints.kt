/*
 * Places a marker inside the anchor's top start corner: its top sits 60dp below the anchor's top
 * and its start is flush with the anchor's start.
 */
package app.mapcamera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置标记点一的一个相关约束
 */
class MarkerOneConstraints(private val anchor: ConstrainedLayoutReference)
    : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(anchor.top, 60.dp)
        constrainAs.start.linkTo(anchor.start)
    }
}
