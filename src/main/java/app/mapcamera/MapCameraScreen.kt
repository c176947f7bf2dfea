/*
 * Builds a map screen where a camera image slides in horizontally while spinning, after which four
 * rotated markers appear around it and a badge fades in. Two LaunchedEffects keyed on Unit run
 * once when the screen enters composition. One waits 2s and starts the slide and spin together;
 * the other waits 4s and sets isVisible, which gates both the markers and the badge. The
 * Animatable values are read in the camera's modifiers, so each animation frame recomposes the
 * camera's offset and rotation. Tapping the badge calls content, and unless the current config is
 * ad-free a native ad is placed at the bottom.
 */
package app.mapcamera

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import app.config.ConfigRepository
import ads.loading.NativeAdContent
import app.ads2.AdManager
import app.ui.components.PillBadge
import app.ui.modifiers.topInsetHeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 地图和相机内容组件
 */
@Composable
fun MapCameraContent(
    content: () -> Unit = { }
) {
    // 动画状态信息
    val cameraSize = 240.dp
    // SlideAnimation reads only the x of these two offsets: the camera overshoots to -10dp, then
    // settles at 0dp.
    val overshootPosition = Offset(-10f, -10f)
    val restPosition = Offset(0f, 0f)

    // 动画值
    // 相机的旋转角度
    val cameraRotation = remember { Animatable(0f) }
    // 相机的水平偏移
    val cameraOffsetX = remember { Animatable(500f) }
    // 相机的垂直偏移
    val offsetY = remember { Animatable(0f) }

    // 以下用于处理地图内组件状态
    var isVisible by remember { mutableStateOf(false) }

    // 启动动画
    LaunchedEffect(key1 = Unit) {
        // Both animations start only after this 2000ms wait. Each one takes 2000ms to reach its
        // overshoot plus 200ms to reach its rest value, so both finish at about 4200ms.
        delay(2000)

        // Each animation is launched as its own child of the effect's scope, so the slide and the
        // spin run at the same time rather than one after the other. The camera's x offset starts
        // at 500dp and ends at 0dp.
        launch(block = SlideAnimation(cameraOffsetX, overshootPosition, restPosition))

        // Rotation goes from 0 to 362 degrees and back to 360, which looks the same as 0, so the
        // camera ends upright.
        launch(block = SpinAnimation(cameraRotation))
    }

    // 让地图内组件4秒后出现
    LaunchedEffect(key1 = Unit) {
        // This effect runs in parallel with the animation effect, not after it. At 4000ms the
        // markers and badge therefore appear while the camera is still in its final 200ms settling
        // step.
        delay(4000)

        // The markers appear at once because they are plain if-branches; only the badge fades in,
        // over 2000ms.
        isVisible = true
    }

    // 组装最外层的地图
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFF00C6FF), Color(0xFF00AAFF)),
                    start = Offset.Zero,
                    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
                )
            )
    ) {
        // 大地图
        Image(
            painter = painterResource(id = R.drawable.map),
            contentDescription = "Map",
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = 50.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillHeight
        )

        // Stacks the top inset spacer, the camera area, a weighted column and the optional ad. The
        // weighted column takes whatever height is left, which pushes the ad to the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .topInsetHeight()
            )

            // 相机和标记点
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // The camera reference is the anchor that every marker's constraints link to. Its
                // box includes the 50dp top padding but not the animated offset or rotation, so
                // the markers are placed relative to the camera's resting position.
                val (camera, markerOne, markerTwo, markerThree, markerFour) = createRefs()

                // 相机
                Image(
                    painter = painterResource(id = R.drawable.camera),
                    contentDescription = "Camera",
                    modifier = Modifier
                        .padding(top = 50.dp)
                        .size(cameraSize)
                        .constrainAs(camera, CenterConstraints)
                        .offset(x = cameraOffsetX.value.dp, y = offsetY.value.dp)
                        .graphicsLayer(rotationZ = cameraRotation.value)
                )

                // The four marker references are constrained only while visible. Each constraint
                // object is remembered per camera reference, so recompositions reuse it instead of
                // creating a new one.
                if (isVisible) {
                    Image(
                        painter = painterResource(id = R.drawable.marker_1),
                        contentDescription = "1",
                        modifier = Modifier
                            .width(66.dp)
                            .rotate(-60f)
                            .constrainAs(markerOne, remember(camera) { MarkerOneConstraints(camera) }),
                        contentScale = ContentScale.FillHeight
                    )
                    Image(
                        painter = painterResource(id = R.drawable.marker_2),
                        contentDescription = "2",
                        modifier = Modifier
                            .width(60.dp)
                            .rotate(45f)
                            .constrainAs(markerTwo, remember(camera) { MarkerTwoConstraints(camera) }),
                        contentScale = ContentScale.FillHeight
                    )
                    Image(
                        painter = painterResource(id = R.drawable.marker_3),
                        contentDescription = "3",
                        modifier = Modifier
                            .width(50.dp)
                            .rotate(-112f)
                            .constrainAs(markerThree, remember(camera) { MarkerThreeConstraints(camera) }),
                        contentScale = ContentScale.FillHeight
                    )
                    Image(
                        painter = painterResource(id = R.drawable.marker_4),
                        contentDescription = "4",
                        modifier = Modifier
                            .width(45.dp)
                            .rotate(117f)
                            .constrainAs(markerFour, remember(camera) { MarkerFourConstraints(camera) }),
                        contentScale = ContentScale.FillHeight
                    )
                }
            }

            // With weight 1f, this column fills the height between the camera area and the ad and
            // centers the badge within it.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AnimatedVisibility(
                    visible = isVisible,
                    enter = fadeIn(animationSpec = tween(durationMillis = 2000))
                ) { }

                // 提示按钮
                AnimatedVisibility(
                    visible = isVisible,
                    enter = fadeIn(animationSpec = tween(durationMillis = 2000))
                ) {
                    // The badge's click forwards to content, the screen's only outward callback;
                    // by default it does nothing.
                    PillBadge(
                        modifier = Modifier
                            .padding(24.dp)
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.map_camera_button),
                        onClick = { content() }
                    )
                }
            }

            // 广告信息
            if (!ConfigRepository.commonConfigFlow().value.isAdFree()) {
                // Both the ad-free check above and this read take the config's current value at
                // composition time.
                val config = ConfigRepository.commonConfigFlow().value

                // Each network's flag picks the alternate layout when true and the default
                // otherwise. For example, admobLayoutCtaAboveOpen true with metaLayoutCtaAboveOpen
                // false gives admobLayout = native_ad_alternate and metaLayout =
                // native_ad_default.
                var admobLayout = if (config.admobLayoutCtaAboveOpen) R.layout.native_ad_alternate else R.layout.native_ad_default
                var metaLayout = if (config.metaLayoutCtaAboveOpen) R.layout.native_ad_alternate else R.layout.native_ad_default

                // forceMetaLayoutOpen picks the layout shown and forceAdmobLayoutOpen the fallback.
                // With both true, the Meta layout is shown and the AdMob one is the fallback; with
                // both false, the roles swap.
                var shownLayout = if (config.forceMetaLayoutOpen) metaLayout else admobLayout
                // With mixed flags, both roles resolve to the same network. forceMetaLayoutOpen
                // true with forceAdmobLayoutOpen false makes both the shown and placeholder
                // layouts metaLayout; the reverse makes both admobLayout.
                var placeholderLayout = if (config.forceAdmobLayoutOpen) admobLayout else metaLayout

                // One 8dp value gives the ad equal side and bottom insets, with no top padding.
                val adPadding = 8.dp

                // Passes AdManager.nativeOpen with shownLayout as the main layout and the other
                // choice as placeholderLayoutId.
                NativeAdContent(
                    AdManager.nativeOpen,
                    shownLayout,
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = adPadding)
                        .padding(bottom = adPadding),
                    placeholderLayoutId = placeholderLayout
                )
            }
        }
    }
}
