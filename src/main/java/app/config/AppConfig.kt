package app.config

import app.media.RemoteConfigRepository

/**
 * Which ad placements are switched on: one remote on/off key per ad unit, named as the unit's
 * analytics name. A key that is not set counts as on. Also which native ad layouts the welcome
 * screen uses: one remote key each, off when not set.
 */
class AppConfig(private val flags: Map<String, Boolean> = emptyMap()) {
    constructor(remoteConfigRepository: RemoteConfigRepository) : this(
        KEYS.associateWith { remoteConfigRepository.getBoolean(it, true) } + LAYOUT_KEYS.associateWith { remoteConfigRepository.getBoolean(it, false) }
    )

    private fun flag(key: String) = flags[key] ?: true
    private fun layoutFlag(key: String) = flags[key] ?: false

    val bannerSplash get() = flag("banner_splash")
    val bannerAll get() = flag("banner_all")
    val collapsibleBanner get() = flag("collap_banner_template")
    val interSplashHigh get() = flag("inter_splash_high")
    val interSplash get() = flag("inter_splash")
    val interStart get() = flag("inter_start")
    val interHome get() = flag("inter_home")
    val interBack get() = flag("inter_back")
    val interCustom get() = flag("inter_custom")
    val nativeLanguageHigh get() = flag("native_language_high")
    val nativeLanguage get() = flag("native_language")
    val nativeLanguageDupHigh get() = flag("native_language_dup_high")
    val nativeLanguageDupSecHigh get() = flag("native_language_dup_sec_high")
    val nativeLanguageDup get() = flag("native_language_dup")
    val nativeWelcomeHigh get() = flag("native_welcome_high")
    val nativeWelcome get() = flag("native_welcome")
    val nativeWelcomeDupHigh get() = flag("native_welcome_dup_high")
    val nativeWelcomeDup get() = flag("native_welcome_dup")
    val nativeHome get() = flag("native_home")
    val nativeBottomSheet get() = flag("native_bottom_sheet")
    val nativeOnboard1High get() = flag("native_ob_1_high")
    val nativeOnboard1 get() = flag("native_ob_1")
    val nativeOnboardFullscrHigh get() = flag("native_ob_fullscr_high")
    val nativeOnboardFullscr get() = flag("native_ob_fullscr")
    val nativeOnboard3High get() = flag("native_ob_3_high")
    val nativeOnboard3 get() = flag("native_ob_3")
    val nativeOnboardFullscr2High get() = flag("native_ob_fullscr_2_high")
    val nativeOnboardFullscr2 get() = flag("native_ob_fullscr_2")
    val nativeResult get() = flag("native_result")
    val nativeOpenHigh get() = flag("native_open_high")
    val nativeOpen get() = flag("native_open")
    val nativeCustom get() = flag("native_custom")

    fun useSmallCommonNative() = layoutFlag("use_small_common_native")
    fun useSmallMiniNative() = layoutFlag("use_small_mini_native")
    fun welcomeUsesMiniNative() = layoutFlag("welcome_uses_mini_native")
    fun welcomeDupUsesMiniNative() = layoutFlag("welcome_dup_uses_mini_native")
    fun welcomeSuffixUsesCommon() = layoutFlag("welcome_suffix_uses_common")
    fun welcomeDupSuffixUsesCommon() = layoutFlag("welcome_dup_suffix_uses_common")

    /** True while any placement is on. */
    val isAdsEnabled get() = KEYS.any(::flag)

    /** The other config's settings win over this one's. */
    fun merge(other: AppConfig) = AppConfig(flags + other.flags)

    companion object {
        private val KEYS = listOf(
            "banner_splash", "banner_all", "collap_banner_template",
            "inter_splash_high", "inter_splash", "inter_start", "inter_home", "inter_back", "inter_custom",
            "native_language_high", "native_language",
            "native_language_dup_high", "native_language_dup_sec_high", "native_language_dup",
            "native_welcome_high", "native_welcome", "native_welcome_dup_high", "native_welcome_dup",
            "native_home", "native_bottom_sheet",
            "native_ob_1_high", "native_ob_1", "native_ob_fullscr_high", "native_ob_fullscr",
            "native_ob_3_high", "native_ob_3", "native_ob_fullscr_2_high", "native_ob_fullscr_2",
            "native_result", "native_open_high", "native_open", "native_custom",
        )
        private val LAYOUT_KEYS = listOf(
            "use_small_common_native", "use_small_mini_native", "welcome_uses_mini_native",
            "welcome_dup_uses_mini_native", "welcome_suffix_uses_common", "welcome_dup_suffix_uses_common",
        )

        /** Every placement off. */
        fun empty() = AppConfig(KEYS.associateWith { false })

        /** The remote config as last read (ConfigRepository). */
        fun get() = ConfigRepository.appConfigFlow().value
    }
}
