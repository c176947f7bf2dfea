/*
 * Rotates one Animatable to 362 over 2000ms, then back to 360 over 200ms, giving a small overshoot
 * before settling on a full turn.
 */
package app.mapcamera

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

/**
 * 旋转动画
 */
class SpinAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The targets are absolute, so the size of the turn depends on the start value. From 0 it
     * spins 362 degrees; started again from 360, it would only wobble by 2 degrees.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 先转到362度，再回到360度
        animatable.animateTo(
            targetValue = 362f,
            animationSpec = tween(
                // 动画所用时间
                durationMillis = 2000,

                // 延迟时间
                delayMillis = 0
            )
        )

        animatable.animateTo(
            targetValue = 360f,
            animationSpec = tween(
                // 动画所用时间
                durationMillis = 200,

                // 延迟时间
                delayMillis = 0
            )
        )
    }
}
