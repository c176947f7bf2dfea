/*
 * Loads banner, interstitial and native ad groups against one Robolectric activity and checks each
 * group's reported status: Ready in the normal case, Failure when the premium flag is set or
 * remote config disables ads. The last test checks how showInterval and cooldownMillis together
 * decide which show requests go through. Each test idles the main looper after loading so that
 * posted work runs before statuses are read. The premium flag lives on a shared singleton, so it
 * is reset after every test.
 */
package ads

import ads.model.AdStatus
import android.app.Activity
import android.os.Looper
import app.ads2.AdManager
import app.config.ConfigRepository
import com.elrino.gpscamera.app.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import premium.PremiumManager
import java.time.Duration

/** Ad placements load through the ad stand-in, and remote config, premium and the interstitial rules gate them. */
@RunWith(RobolectricTestRunner::class)
class AdPlacementsTest {
    /**
     * setup() creates, starts and resumes the activity, which serves as the context for every load
     * and show.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun groups() = listOf(
        BannerAdGroup(arrayOf("banner-id" to "banner_test"), "banner_test"),
        InterstitialAdGroup(arrayOf("inter-id" to "inter_test"), "inter_test"),
        NativeAdGroup(arrayOf("native-id" to "native_test"), "native_test"),
    )

    /**
     * Dispatches on the concrete group type to call that type's loadAds; an AdGroup of any other
     * type loads nothing.
     */
    private fun load(group: AdGroup<*>) = when (group) {
        is BannerAdGroup -> group.loadAds(activity)
        is InterstitialAdGroup -> group.loadAds(activity)
        is NativeAdGroup -> group.loadAds(activity)
        else -> Unit
    }

    /**
     * Writes PremiumManager's private premium field by reflection on its singleton instance, so
     * the value carries over to later tests unless it is reset.
     */
    private fun setPremium(paid: Boolean) =
        PremiumManager::class.java.getDeclaredField("premium").apply { isAccessible = true }.setBoolean(PremiumManager.getInstance(), paid)

    @After
    fun unpaid() = setPremium(false)

    @Test
    fun bannerInterstitialAndNativeGroupsLoadAndReportReady() {
        val all = groups()
        all.forEach(::load)
        idle()
        all.forEach { assertEquals(AdStatus.Ready, it.statusFlow.value) }
        assertNotNull((all[0] as BannerAdGroup).getReadyAd(activity))
        assertNotNull((all[2] as NativeAdGroup).findReadyAd(activity, false)?.nativeAd)
    }

    @Test
    fun premiumKeepsEveryPlacementFromLoading() {
        setPremium(true)
        val all = groups()
        all.forEach(::load)
        idle()
        all.forEach { assertEquals(AdStatus.Failure, it.status) }
    }

    @Test
    fun disableAdsFromRemoteConfigKeepsEveryPlacementFromLoading() {
        val repository = App.instance.remoteConfigRepository
        repository.putRawValue("disable_ads", "true")
        ConfigRepository.reload(repository)
        ConfigRepository.setEnabled()
        // Polls for up to 10 seconds until nativeCustom reports itself disabled, which is taken as
        // the sign that the reloaded config has been applied.
        val deadline = System.currentTimeMillis() + 10_000
        while (AdManager.nativeCustom.isEnabled && System.currentTimeMillis() < deadline) Thread.sleep(20)
        with(AdManager) {
            val all = listOf(
                bannerSplash, bannerAll, collapsibleBanner, interSplash, interStart, interHome, interBack, interCustom,
                nativeLanguage, nativeLanguageDup, nativeWelcome, nativeWelcomeDup, nativeHome, nativeBottomSheet,
                nativeOnboard1, nativeOnboardFullscr, nativeOnboard3, nativeOnboardFullscr2, nativeResult, nativeOpen, nativeCustom,
            )
            all.forEach { group -> group.ads.forEach { it.release() } } // earlier tests in this JVM may have loaded them
            all.forEach(::load)
            idle()
            all.forEach { assertEquals(AdStatus.Failure, it.status) }
        }
        repository.putRawValue("disable_ads", "false")
    }

    @Test
    fun interstitialShowsOnEveryNthRequestAndNotDuringItsCooldown() {
        // Each request loads, idles, shows and idles again, recording the flag passed to
        // onNextAction. ShownGuard.isShown is cleared first, so the first request starts with it
        // false.
        val group = InterstitialAdGroup(arrayOf("inter-id" to "inter_test"), "inter_test", cooldownMillis = 10_000, showInterval = 2)
        ShownGuard.isShown = false
        val shown = mutableListOf<Boolean>()
        fun request() {
            group.loadAds(activity)
            idle()
            group.showAds(activity, onNextAction = { shown += it })
            idle()
        }
        request() // shows; the cooldown starts
        request() // the interval skips it
        request() // the interval lets it through, the cooldown does not
        // Moves the looper clock forward by the full 10 s cooldown, so the fourth request falls
        // outside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        request() // shows again
        assertEquals(listOf(true, false, false, true), shown)
    }
}
