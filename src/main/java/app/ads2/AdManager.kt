/*
 * Holds one process-wide set of banner, interstitial and native ad groups and keeps their settings
 * in step with remote configuration. A background coroutine waits until the config repository
 * reports that it is enabled. It then pairs each app config with the common config. The first pair
 * replaces the defaults outright, and every later pair is merged into the current config. Each
 * apply pushes the matching config slices into all the groups and switches app-resume ads off when
 * the config disables ads. Whether app-open ads can be turned back on depends on that config flag
 * and on the ad-id and consent flows.
 */
package app.ads2

import ads.BannerAdGroup
import ads.InterstitialAdGroup
import ads.NativeAdGroup
import app.config.AppConfig
import app.config.ConfigRepository
import ads.ShownGuard
import com.ads.control.admob.AppOpenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

/**
 * Because this is an object, its init block and the repository collection start on first access to
 * any member, and all ad groups share the single `config` field below.
 */
object AdManager {
    /**
     * A scope with no owning lifecycle, so the config collector and the eagerly shared state keep
     * running for the life of the process. `applyConfig` also runs on this dispatcher, not the
     * main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Becomes true after the first config pair has been applied. It also decides whether the next
     * pair replaces `config` or is merged into it.
     */
    private val configApplied = MutableStateFlow(false)
    val configStateFlow = configApplied.asStateFlow()
    /**
     * A tri-state input written from outside. Only an explicit `false` turns ads off; `null` (not
     * known yet) and `true` both count as allowed.
     */
    val pendingAdIdState = MutableStateFlow<Boolean?>(null)
    private val consentState = MutableStateFlow(false)
    /**
     * Enabled only when the ad-id flag is not `false` and consent is `false`. For example, (null,
     * false) gives true, (true, false) gives true, (false, false) gives false, and (true, true)
     * gives false. It starts as true and is shared eagerly, so reads before any emission still see
     * true.
     */
    private val adsEnabledState = combine(pendingAdIdState, consentState) { id, consent ->
        id != false && !consent
    }.stateIn(scope, SharingStarted.Eagerly, true)

    /**
     * A synchronous snapshot of the combined flow, so it can lag a just-written input until the
     * combine runs on the scope.
     */
    val isAdsEnabled: Boolean
        get() = adsEnabledState.value
    /**
     * Mirrors `config.isAdsEnabled` from the most recent apply. It is kept apart from
     * `isAdsEnabled` so that `showAppOpenAd` can require both the config flag and the
     * ad-id/consent condition.
     */
    private var adsEnabled = true
    var displayMode = -1
    var sessionCount = 1

    /**
     * Starts from default values and is replaced on each apply. Every lazy group reads it at
     * creation time, so a group first touched before any remote config arrives is built with these
     * defaults.
     */
    private var config = AppConfig()

    /**
     * Set to true by the impression callbacks of four native groups, and only when the impression
     * comes from the first ad unit listed in that group. Nothing in this object sets it back to
     * false.
     */
    var adReady = false

    /**
     * Runs once, on first access to the object. It sets the shown guard before any config has
     * loaded.
     */
    init {
        ShownGuard.isShown = true

        // Waits until the repository reports it is enabled, then applies every app/common config pair it emits.
        scope.launch {
            // `first()` suspends the coroutine until a `true` value appears, so no config is
            // collected or applied while the repository reports it is disabled.
            ConfigRepository
                .enabledFlow()
                .filter { it }
                .first()

            // `combine` emits only after both flows have produced a value, and then again whenever
            // either flow emits. `collectLatest` cancels a previous apply that is still running if
            // a newer pair arrives.
            combine(ConfigRepository.appConfigFlow(), ConfigRepository.commonConfigFlow()) { appConfig, common ->
                appConfig to common
            }
                .collectLatest { (appConfig, common) ->
                    val targetConfig = if (common.disableAds) AppConfig.empty() else appConfig
                    // The first pair replaces `config` as a whole. Later pairs go through
                    // `updateConfig`, which merges them into the current config. When `disableAds`
                    // is set, the empty config is passed down either path.
                    if (!configApplied.value) {
                        applyConfig(targetConfig)
                    } else {
                        updateConfig(targetConfig)
                    }
                    // This is set only after the apply finishes, so if the first apply is
                    // cancelled by a newer pair, that newer pair still takes the replace path.
                    configApplied.value = true
                }
        }
    }

    // ── Banner ads ────────────────────────────────────────────────────────

    val bannerSplash by lazy {
        // Each group is built lazily from a list of (ad unit, name) pairs and receives its config
        // slice as soon as it is created. The config arguments passed to `applyConfig` follow the
        // same order as the pairs.
        BannerAdGroup(
            ids = arrayOf(
                "YOUR_BANNER_SPLASH_AD_UNIT_ID" to "banner_splash",
            ),
            name = "banner_splash"
        ).also { it.applyConfig(config.bannerSplash) }
    }

    val bannerAll by lazy {
        BannerAdGroup(
            ids = arrayOf(
                "YOUR_BANNER_ALL_AD_UNIT_ID" to "banner_all",
            ),
            name = "banner_all"
        ).also { it.applyConfig(config.bannerAll) }
    }

    // ── Collapsible banner ads ───────────────────────────────────────────

    val collapsibleBanner by lazy {
        BannerAdGroup(
            ids = arrayOf(
                "YOUR_COLLAPSIBLE_BANNER_AD_UNIT_ID" to "collap_banner_template",
            ),
            name = "collap_banner_template",
        ).also { it.applyConfig(config.collapsibleBanner) }
    }

    // ── Interstitial ads ──────────────────────────────────────────────────

    val interSplash by lazy {
        // This is the only group here with a 1000 ms timeout; most native groups use 500 ms. It
        // passes two config slices, one for each of its two listed units, in list order.
        InterstitialAdGroup(
            ids = arrayOf(
                "YOUR_INTER_SPLASH_HIGH_AD_UNIT_ID" to "inter_splash_high",
                "YOUR_INTER_SPLASH_AD_UNIT_ID" to "inter_splash",
            ),
            name = "inter_splash",
            timeoutMillis = 1000L
        ).also { it.applyConfig(config.interSplashHigh, config.interSplash) }
    }

    val interStart by lazy {
        InterstitialAdGroup(
            ids = arrayOf(
                "YOUR_INTER_START_AD_UNIT_ID" to "inter_start",
            ),
            name = "inter_start",
        ).also { it.applyConfig(config.interStart) }
    }

    val interHome by lazy {
        InterstitialAdGroup(
            ids = arrayOf(
                "YOUR_INTER_HOME_AD_UNIT_ID" to "inter_home",
            ),
            name = "inter_home",
        ).also { it.applyConfig(config.interHome) }
    }

    val interBack by lazy {
        InterstitialAdGroup(
            ids = arrayOf(
                "YOUR_INTER_BACK_AD_UNIT_ID" to "inter_back",
            ),
            name = "inter_back",
        ).also { it.applyConfig(config.interBack) }
    }

    val interCustom by lazy {
        InterstitialAdGroup(
            ids = arrayOf(
                "YOUR_INTER_CUSTOM_AD_UNIT_ID" to "inter_custom",
            ),
            name = "inter_custom",
        ).also { it.applyConfig(config.interCustom) }
    }

    // ── Native ads: Language ──────────────────────────────────────────────

    val nativeLanguage by lazy {
        // Loads with retry enabled. Its impression callback may raise `adReady`, as shown in
        // `onNativeLanguageLoaded`.
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_LANGUAGE_HIGH_AD_UNIT_ID" to "native_language_high",
                "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID" to "native_language",
            ),
            name = "native_language",
            onImpression = ::onNativeLanguageLoaded,
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeLanguageHigh, config.nativeLanguage) }
    }

    /**
     * The incoming id is compared with the first unit in `nativeLanguage`'s list. Impressions from
     * the second unit leave `adReady` unchanged.
     */
    private fun onNativeLanguageLoaded(adId: String) {
        if (adId == "YOUR_NATIVE_LANGUAGE_HIGH_AD_UNIT_ID") adReady = true
    }

    val nativeLanguageDup by lazy {
        // This group lists three units, so it receives three config slices in the same order.
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_LANGUAGE_DUP_HIGH_AD_UNIT_ID" to "native_language_dup_high",
                "YOUR_NATIVE_LANGUAGE_DUP_SEC_HIGH_AD_UNIT_ID" to "native_language_dup_sec_high",
                "YOUR_NATIVE_LANGUAGE_DUP_AD_UNIT_ID" to "native_language_dup",
            ),
            name = "native_language_dup",
            onImpression = ::onNativeLanguageDupLoaded,
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeLanguageDupHigh, config.nativeLanguageDupSecHigh, config.nativeLanguageDup) }
    }

    private fun onNativeLanguageDupLoaded(adId: String) {
        if (adId == "YOUR_NATIVE_LANGUAGE_DUP_HIGH_AD_UNIT_ID") adReady = true
    }

    // ── Native ads: Welcome ───────────────────────────────────────────────

    val nativeWelcome by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_WELCOME_HIGH_AD_UNIT_ID" to "native_welcome_high",
                "YOUR_NATIVE_WELCOME_AD_UNIT_ID" to "native_welcome",
            ),
            name = "native_welcome",
            onImpression = ::onNativeWelcomeLoaded,
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeWelcomeHigh, config.nativeWelcome) }
    }

    private fun onNativeWelcomeLoaded(adId: String) {
        if (adId == "YOUR_NATIVE_WELCOME_HIGH_AD_UNIT_ID") adReady = true
    }

    val nativeWelcomeDup by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_WELCOME_DUP_HIGH_AD_UNIT_ID" to "native_welcome_dup_high",
                "YOUR_NATIVE_WELCOME_DUP_AD_UNIT_ID" to "native_welcome_dup",
            ),
            name = "native_welcome_dup",
            onImpression = ::onNativeWelcomeDupLoaded,
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeWelcomeDupHigh, config.nativeWelcomeDup) }
    }

    private fun onNativeWelcomeDupLoaded(adId: String) {
        if (adId == "YOUR_NATIVE_WELCOME_DUP_HIGH_AD_UNIT_ID") adReady = true
    }

    // ── Native ads: Home ──────────────────────────────────────────────────

    val nativeHome by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_HOME_AD_UNIT_ID" to "native_home",
            ),
            name = "native_home",
            timeoutMillis = 500L,
            retryEnabled = true,
        ).also { it.applyConfig(config.nativeHome) }
    }

    // ── Native ads: Bottom sheet ─────────────────────────────────────────

    val nativeBottomSheet by lazy {
        // No timeout is passed here, unlike most native groups, so the group's own default
        // applies. The same holds for `nativeResult` and `nativeCustom`.
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_BOTTOM_SHEET_AD_UNIT_ID" to "native_bottom_sheet",
            ),
            name = "native_bottom_sheet",
            retryEnabled = true
        ).also { it.applyConfig(config.nativeBottomSheet) }
    }

    // ── Native ads: Onboarding ────────────────────────────────────────────

    val nativeOnboard1 by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_ONBOARD_1_HIGH_AD_UNIT_ID" to "native_ob_1_high",
                "YOUR_NATIVE_ONBOARD_1_AD_UNIT_ID" to "native_ob_1",
            ),
            name = "native_onboard_1",
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeOnboard1High, config.nativeOnboard1) }
    }

    val nativeOnboardFullscr by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_ONBOARD_FULLSCR_HIGH_AD_UNIT_ID" to "native_ob_fullscr_high",
                "YOUR_NATIVE_ONBOARD_FULLSCR_AD_UNIT_ID" to "native_ob_fullscr",
            ),
            name = "native_ob_fullscr",
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeOnboardFullscrHigh, config.nativeOnboardFullscr) }
    }

    val nativeOnboard3 by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_ONBOARD_3_HIGH_AD_UNIT_ID" to "native_ob_3_high",
                "YOUR_NATIVE_ONBOARD_3_AD_UNIT_ID" to "native_ob_3",
            ),
            name = "native_onboard_3",
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeOnboard3High, config.nativeOnboard3) }
    }

    val nativeOnboardFullscr2 by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_ONBOARD_FULLSCR_2_HIGH_AD_UNIT_ID" to "native_ob_fullscr_2_high",
                "YOUR_NATIVE_ONBOARD_FULLSCR_2_AD_UNIT_ID" to "native_ob_fullscr_2",
            ),
            name = "native_ob_fullscr_2",
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeOnboardFullscr2High, config.nativeOnboardFullscr2) }
    }

    // ── Native ads: Result ───────────────────────────────────────────────

    val nativeResult by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_RESULT_AD_UNIT_ID" to "native_result",
            ),
            name = "native_result",
            retryEnabled = true
        ).also { it.applyConfig(config.nativeResult) }
    }

    // ── Native ads: App open ─────────────────────────────────────────────

    val nativeOpen by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_OPEN_HIGH_AD_UNIT_ID" to "native_open_high",
                "YOUR_NATIVE_OPEN_AD_UNIT_ID" to "native_open",
            ),
            name = "native_open",
            timeoutMillis = 500L,
            retryEnabled = true
        ).also { it.applyConfig(config.nativeOpenHigh, config.nativeOpen) }
    }

    // ── Native ads: Custom ───────────────────────────────────────────────

    val nativeCustom by lazy {
        NativeAdGroup(
            ids = arrayOf(
                "YOUR_NATIVE_CUSTOM_AD_UNIT_ID" to "native_custom",
            ),
            name = "native_custom",
            retryEnabled = true
        ).also { it.applyConfig(config.nativeCustom) }
    }

    // ──────────────────────────────────────────────────────────────────────

    fun updateConfig(newConfig: AppConfig) {
        val merged = config.merge(newConfig)
        applyConfig(merged)
    }

    /**
     * The order matters. `config` must be assigned first, because any group not yet created is
     * built inside the calls below, and its lazy initializer reads `config`.
     */
    private fun applyConfig(newConfig: AppConfig) {
        config = newConfig
        adsEnabled = config.isAdsEnabled
        // Only disables app resume. A config that enables ads does not turn resume back on here;
        // that happens only through `showAppOpenAd`.
        if (!config.isAdsEnabled) {
            AppOpenManager.getInstance().disableAppResume()
        }
        // Referencing each lazy property here forces creation of every group defined in this
        // object. Each one then gets its current slice, so after any apply no group is left
        // uninitialized.
        bannerSplash.applyConfig(config.bannerSplash)
        interSplash.applyConfig(config.interSplashHigh, config.interSplash)
        nativeLanguage.applyConfig(config.nativeLanguageHigh, config.nativeLanguage)
        nativeLanguageDup.applyConfig(config.nativeLanguageDupHigh, config.nativeLanguageDupSecHigh, config.nativeLanguageDup)
        nativeWelcome.applyConfig(config.nativeWelcomeHigh, config.nativeWelcome)
        nativeWelcomeDup.applyConfig(config.nativeWelcomeDupHigh, config.nativeWelcomeDup)
        nativeOnboard1.applyConfig(config.nativeOnboard1High, config.nativeOnboard1)
        nativeOnboardFullscr.applyConfig(config.nativeOnboardFullscrHigh, config.nativeOnboardFullscr)
        nativeOnboard3.applyConfig(config.nativeOnboard3High, config.nativeOnboard3)
        interStart.applyConfig(config.interStart)
        interHome.applyConfig(config.interHome)
        interBack.applyConfig(config.interBack)
        interCustom.applyConfig(config.interCustom)
        bannerAll.applyConfig(config.bannerAll)
        nativeHome.applyConfig(config.nativeHome)
        nativeBottomSheet.applyConfig(config.nativeBottomSheet)
        collapsibleBanner.applyConfig(config.collapsibleBanner)
        nativeResult.applyConfig(config.nativeResult)
        nativeOpen.applyConfig(config.nativeOpenHigh, config.nativeOpen)
        nativeOnboardFullscr2.applyConfig(config.nativeOnboardFullscr2High, config.nativeOnboardFullscr2)
        nativeCustom.applyConfig(config.nativeCustom)
    }

    /**
     * Turns off app-open ads on resume without changing `config` or any of the ad groups.
     */
    fun releaseAds() {
        AppOpenManager.getInstance().disableAppResume()
    }

    fun showAppOpenAd() {
        // Re-enables app-open ads on resume only when both the last applied config and the
        // ad-id/consent state allow ads. Otherwise it returns and leaves the current resume
        // setting as it is.
        if (!adsEnabled || !isAdsEnabled) return
        AppOpenManager.getInstance().enableAppResume()
    }
}
