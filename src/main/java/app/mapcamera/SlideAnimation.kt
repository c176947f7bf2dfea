/*
 * Drives one Animatable through two horizontal targets in turn: the first Offset's x over 2000ms,
 * then the second Offset's x over 200ms. Only the x components are read. Because it is a suspend
 * lambda, it can be passed straight to launch.
 */
package app.mapcamera

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * 水平移动动画：先移动到第一个位置的 x，再移动到第二个位置的 x
 */
class SlideAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val firstValue: Offset,
    private val secondValue: Offset
) : suspend (CoroutineScope) -> Unit {
    /**
     * The second animateTo starts only after the first returns, since each one suspends while it
     * runs. For example, starting from 500 with (-10, -10) and (0, 0), the value reaches -10 at
     * 2000ms and 0 at 2200ms.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 移动到第一个位置
        animatable.animateTo(
            targetValue = firstValue.x,
            animationSpec = tween(
                // 动画所用时间
                durationMillis = 2000,

                // 延迟时间
                delayMillis = 0
            )
        )

        // 移动到第二个位置
        animatable.animateTo(
            targetValue = secondValue.x,
            animationSpec = tween(
                // 动画所用时间
                durationMillis = 200,

                // 延迟时间
                delayMillis = 0
            )
        )
    }

}
