/*
 * Holds one immutable snapshot of banner, interstitial, update, ad-layout and experiment flags. It
 * is built either from explicit values or by reading each flag from a RemoteConfigRepository under
 * a snake_case key. The repository constructor passes every value it reads into the primary
 * constructor, so both ways of building share one property set and one set of defaults. equals,
 * hashCode and toString are written out by hand over every property, which gives value semantics
 * much like a data class. isAdFree is the only member that is not a stored value, because it also
 * consults PremiumManager each time it is called.
 */
package app.config

import app.media.RemoteConfigRepository
import premium.PremiumManager

/**
 * All properties are read-only vals set once here: 35 are Boolean and four are Int
 * (fastReloadBannerPeriod, collapBannerInterleave, interCreateInterval, experimentalFeature1). No
 * range checks are made, so zero or negative Ints pass through unchanged. CommonConfig() with no
 * arguments turns fast banner reload on with period 15, sets interleave 1 and create interval 2,
 * turns the no-internet dialog on, and leaves everything else false or 0. Adding a property means
 * changing five places: this list, the repository constructor, equals, hashCode and toString.
 * Missing one of them leaves that property out of equality, hashing or the printed string.
 */
class CommonConfig(
    val fastReloadBanner: Boolean = true,
    val fastReloadBannerPeriod: Int = 15,
    val collapBannerInterleave: Int = 1,
    val interCreateInterval: Int = 2,
    val forceUpdate: Boolean = false,
    val disableAds: Boolean = false,
    val enableNoInternetDialog: Boolean = true,
    val forceAdmobLayoutLanguage: Boolean = false,
    val forceAdmobLayoutLanguageDup: Boolean = false,
    val forceAdmobLayoutOb1: Boolean = false,
    val forceAdmobLayoutOb3: Boolean = false,
    val forceAdmobLayoutObFullscr: Boolean = false,
    val forceAdmobLayoutOpen: Boolean = false,
    val forceAdmobLayoutPermission: Boolean = false,
    val forceAdmobLayoutWelcome: Boolean = false,
    val forceAdmobLayoutWelcomeDup: Boolean = false,
    val forceMetaLayoutLanguage: Boolean = false,
    val forceMetaLayoutLanguageDup: Boolean = false,
    val forceMetaLayoutOb1: Boolean = false,
    val forceMetaLayoutOb3: Boolean = false,
    val forceMetaLayoutObFullscr: Boolean = false,
    val forceMetaLayoutOpen: Boolean = false,
    val forceMetaLayoutPermission: Boolean = false,
    val forceMetaLayoutWelcome: Boolean = false,
    val forceMetaLayoutWelcomeDup: Boolean = false,
    val admobLayoutCtaAboveLanguage: Boolean = false,
    val admobLayoutCtaAboveWelcome: Boolean = false,
    val admobLayoutCtaAboveOb1: Boolean = false,
    val admobLayoutCtaAboveNativeHome: Boolean = false,
    val admobLayoutCtaAboveBottomSheet: Boolean = false,
    val admobLayoutCtaAboveResult: Boolean = false,
    val admobLayoutCtaAboveOpen: Boolean = false,
    val admobLayoutCtaAboveCustom: Boolean = false,
    val metaLayoutCtaAboveLanguage: Boolean = false,
    val metaLayoutCtaAboveWelcome: Boolean = false,
    val metaLayoutCtaAboveOb1: Boolean = false,
    val metaLayoutCtaAboveOpen: Boolean = false,
    val metaLayoutCtaAboveCustom: Boolean = false,
    val experimentalFeature1: Int = 0
) {

    // Reads each flag from the repository in argument order with one call per key, using
    // getBoolean for Boolean properties and getInt for Int ones. Each fallback repeats the
    // matching default of the primary constructor, so a key absent from the repository yields the
    // same value that CommonConfig() would. If a default changes in one place but not the other,
    // the two ways of building disagree for that key.
    constructor(remoteConfigRepository: RemoteConfigRepository) : this(
        fastReloadBanner = remoteConfigRepository.getBoolean("fast_reload_banner", true),
        fastReloadBannerPeriod = remoteConfigRepository.getInt("fast_reload_banner_period", 15),
        collapBannerInterleave = remoteConfigRepository.getInt("collap_banner_interleave", 1),
        interCreateInterval = remoteConfigRepository.getInt("inter_create_interval", 2),
        forceUpdate = remoteConfigRepository.getBoolean("force_update", false),
        disableAds = remoteConfigRepository.getBoolean("disable_ads", false),
        enableNoInternetDialog = remoteConfigRepository.getBoolean("enable_no_internet_dialog", true),
        forceAdmobLayoutLanguage = remoteConfigRepository.getBoolean("force_admob_layout_language", false),
        forceAdmobLayoutLanguageDup = remoteConfigRepository.getBoolean("force_admob_layout_language_dup", false),
        forceAdmobLayoutOb1 = remoteConfigRepository.getBoolean("force_admob_layout_ob1", false),
        forceAdmobLayoutOb3 = remoteConfigRepository.getBoolean("force_admob_layout_ob3", false),
        forceAdmobLayoutObFullscr = remoteConfigRepository.getBoolean("force_admob_layout_ob_fullscr", false),
        forceAdmobLayoutOpen = remoteConfigRepository.getBoolean("force_admob_layout_open", false),
        forceAdmobLayoutPermission = remoteConfigRepository.getBoolean("force_admob_layout_permission", false),
        forceAdmobLayoutWelcome = remoteConfigRepository.getBoolean("force_admob_layout_welcome", false),
        forceAdmobLayoutWelcomeDup = remoteConfigRepository.getBoolean("force_admob_layout_welcome_dup", false),
        forceMetaLayoutLanguage = remoteConfigRepository.getBoolean("force_meta_layout_language", false),
        forceMetaLayoutLanguageDup = remoteConfigRepository.getBoolean("force_meta_layout_language_dup", false),
        forceMetaLayoutOb1 = remoteConfigRepository.getBoolean("force_meta_layout_ob1", false),
        forceMetaLayoutOb3 = remoteConfigRepository.getBoolean("force_meta_layout_ob3", false),
        forceMetaLayoutObFullscr = remoteConfigRepository.getBoolean("force_meta_layout_ob_fullscr", false),
        forceMetaLayoutOpen = remoteConfigRepository.getBoolean("force_meta_layout_open", false),
        forceMetaLayoutPermission = remoteConfigRepository.getBoolean("force_meta_layout_permission", false),
        forceMetaLayoutWelcome = remoteConfigRepository.getBoolean("force_meta_layout_welcome", false),
        forceMetaLayoutWelcomeDup = remoteConfigRepository.getBoolean("force_meta_layout_welcome_dup", false),
        admobLayoutCtaAboveLanguage = remoteConfigRepository.getBoolean("admob_layout_cta_above_language", false),
        admobLayoutCtaAboveWelcome = remoteConfigRepository.getBoolean("admob_layout_cta_above_welcome", false),
        admobLayoutCtaAboveOb1 = remoteConfigRepository.getBoolean("admob_layout_cta_above_ob1", false),
        admobLayoutCtaAboveNativeHome = remoteConfigRepository.getBoolean("admob_layout_cta_above_native_home", false),
        admobLayoutCtaAboveBottomSheet = remoteConfigRepository.getBoolean("admob_layout_cta_above_bottom_sheet", false),
        admobLayoutCtaAboveResult = remoteConfigRepository.getBoolean("admob_layout_cta_above_result", false),
        admobLayoutCtaAboveOpen = remoteConfigRepository.getBoolean("admob_layout_cta_above_open", false),
        admobLayoutCtaAboveCustom = remoteConfigRepository.getBoolean("admob_layout_cta_above_custom", false),
        metaLayoutCtaAboveLanguage = remoteConfigRepository.getBoolean("meta_layout_cta_above_language", false),
        metaLayoutCtaAboveWelcome = remoteConfigRepository.getBoolean("meta_layout_cta_above_welcome", false),
        metaLayoutCtaAboveOb1 = remoteConfigRepository.getBoolean("meta_layout_cta_above_ob1", false),
        metaLayoutCtaAboveOpen = remoteConfigRepository.getBoolean("meta_layout_cta_above_open", false),
        metaLayoutCtaAboveCustom = remoteConfigRepository.getBoolean("meta_layout_cta_above_custom", false),
        experimentalFeature1 = remoteConfigRepository.getInt("experimental_feature_1", 0)
    )

    /** No ads at all: switched off remotely, or the user has paid. */
    fun isAdFree() = disableAds || PremiumManager.getInstance().isPremium()

    // Compares every stored property in declaration order. The premium state behind isAdFree is
    // not part of the comparison, so two equal snapshots can still give different isAdFree answers
    // if premium status changes between calls.
    override fun equals(other: Any?): Boolean {
        // The same instance is equal to itself at once, without checking the 39 fields.
        if (this === other) return true
        // Rejects null and every other type; because the class is final, this check admits only
        // CommonConfig instances.
        if (other !is CommonConfig) return false

        // Each check returns at the first mismatch, so later fields are read only when every
        // earlier one matched. For example, two snapshots that differ only in
        // fastReloadBannerPeriod (15 versus 20) stop at the period check.
        if (fastReloadBanner != other.fastReloadBanner) return false
        if (fastReloadBannerPeriod != other.fastReloadBannerPeriod) return false
        if (collapBannerInterleave != other.collapBannerInterleave) return false
        if (interCreateInterval != other.interCreateInterval) return false
        if (forceUpdate != other.forceUpdate) return false
        if (disableAds != other.disableAds) return false
        if (enableNoInternetDialog != other.enableNoInternetDialog) return false
        if (forceAdmobLayoutLanguage != other.forceAdmobLayoutLanguage) return false
        if (forceAdmobLayoutLanguageDup != other.forceAdmobLayoutLanguageDup) return false
        if (forceAdmobLayoutOb1 != other.forceAdmobLayoutOb1) return false
        if (forceAdmobLayoutOb3 != other.forceAdmobLayoutOb3) return false
        if (forceAdmobLayoutObFullscr != other.forceAdmobLayoutObFullscr) return false
        if (forceAdmobLayoutOpen != other.forceAdmobLayoutOpen) return false
        if (forceAdmobLayoutPermission != other.forceAdmobLayoutPermission) return false
        if (forceAdmobLayoutWelcome != other.forceAdmobLayoutWelcome) return false
        if (forceAdmobLayoutWelcomeDup != other.forceAdmobLayoutWelcomeDup) return false
        if (forceMetaLayoutLanguage != other.forceMetaLayoutLanguage) return false
        if (forceMetaLayoutLanguageDup != other.forceMetaLayoutLanguageDup) return false
        if (forceMetaLayoutOb1 != other.forceMetaLayoutOb1) return false
        if (forceMetaLayoutOb3 != other.forceMetaLayoutOb3) return false
        if (forceMetaLayoutObFullscr != other.forceMetaLayoutObFullscr) return false
        if (forceMetaLayoutOpen != other.forceMetaLayoutOpen) return false
        if (forceMetaLayoutPermission != other.forceMetaLayoutPermission) return false
        if (forceMetaLayoutWelcome != other.forceMetaLayoutWelcome) return false
        if (forceMetaLayoutWelcomeDup != other.forceMetaLayoutWelcomeDup) return false
        if (admobLayoutCtaAboveLanguage != other.admobLayoutCtaAboveLanguage) return false
        if (admobLayoutCtaAboveWelcome != other.admobLayoutCtaAboveWelcome) return false
        if (admobLayoutCtaAboveOb1 != other.admobLayoutCtaAboveOb1) return false
        if (admobLayoutCtaAboveNativeHome != other.admobLayoutCtaAboveNativeHome) return false
        if (admobLayoutCtaAboveBottomSheet != other.admobLayoutCtaAboveBottomSheet) return false
        if (admobLayoutCtaAboveResult != other.admobLayoutCtaAboveResult) return false
        if (admobLayoutCtaAboveOpen != other.admobLayoutCtaAboveOpen) return false
        if (admobLayoutCtaAboveCustom != other.admobLayoutCtaAboveCustom) return false
        if (metaLayoutCtaAboveLanguage != other.metaLayoutCtaAboveLanguage) return false
        if (metaLayoutCtaAboveWelcome != other.metaLayoutCtaAboveWelcome) return false
        if (metaLayoutCtaAboveOb1 != other.metaLayoutCtaAboveOb1) return false
        if (metaLayoutCtaAboveOpen != other.metaLayoutCtaAboveOpen) return false
        if (metaLayoutCtaAboveCustom != other.metaLayoutCtaAboveCustom) return false
        // This is the last field check, and the comparison for a new property belongs before the
        // final return, in the same position as its step in hashCode.
        if (experimentalFeature1 != other.experimentalFeature1) return false

        // Reached only when all 39 properties matched.
        return true
    }

    // Folds every property into one Int with a multiply-by-31 scheme, in the same field order as
    // equals, so equal snapshots always hash equally. Int arithmetic wraps on overflow instead of
    // failing, so the result is always a valid Int.
    override fun hashCode(): Int {
        // The seed comes from the first flag: on the JVM a Boolean hashes to 1231 for true and
        // 1237 for false, so the default true gives 1231.
        var result = fastReloadBanner.hashCode()
        // An Int hashes to its own value, so with defaults this step gives 31 * 1231 + 15 = 38176,
        // and the interleave step then gives 31 * 38176 + 1 = 1183457.
        result = 31 * result + fastReloadBannerPeriod.hashCode()
        result = 31 * result + collapBannerInterleave.hashCode()
        result = 31 * result + interCreateInterval.hashCode()
        result = 31 * result + forceUpdate.hashCode()
        result = 31 * result + disableAds.hashCode()
        result = 31 * result + enableNoInternetDialog.hashCode()
        // Each Boolean step adds only 1231 or 1237, so most of the spread in the final hash comes
        // from the repeated multiplication by 31 rather than from the flag values themselves.
        result = 31 * result + forceAdmobLayoutLanguage.hashCode()
        result = 31 * result + forceAdmobLayoutLanguageDup.hashCode()
        result = 31 * result + forceAdmobLayoutOb1.hashCode()
        result = 31 * result + forceAdmobLayoutOb3.hashCode()
        result = 31 * result + forceAdmobLayoutObFullscr.hashCode()
        result = 31 * result + forceAdmobLayoutOpen.hashCode()
        result = 31 * result + forceAdmobLayoutPermission.hashCode()
        result = 31 * result + forceAdmobLayoutWelcome.hashCode()
        result = 31 * result + forceAdmobLayoutWelcomeDup.hashCode()
        result = 31 * result + forceMetaLayoutLanguage.hashCode()
        result = 31 * result + forceMetaLayoutLanguageDup.hashCode()
        result = 31 * result + forceMetaLayoutOb1.hashCode()
        result = 31 * result + forceMetaLayoutOb3.hashCode()
        result = 31 * result + forceMetaLayoutObFullscr.hashCode()
        result = 31 * result + forceMetaLayoutOpen.hashCode()
        result = 31 * result + forceMetaLayoutPermission.hashCode()
        result = 31 * result + forceMetaLayoutWelcome.hashCode()
        result = 31 * result + forceMetaLayoutWelcomeDup.hashCode()
        result = 31 * result + admobLayoutCtaAboveLanguage.hashCode()
        result = 31 * result + admobLayoutCtaAboveWelcome.hashCode()
        result = 31 * result + admobLayoutCtaAboveOb1.hashCode()
        result = 31 * result + admobLayoutCtaAboveNativeHome.hashCode()
        result = 31 * result + admobLayoutCtaAboveBottomSheet.hashCode()
        result = 31 * result + admobLayoutCtaAboveResult.hashCode()
        result = 31 * result + admobLayoutCtaAboveOpen.hashCode()
        result = 31 * result + admobLayoutCtaAboveCustom.hashCode()
        result = 31 * result + metaLayoutCtaAboveLanguage.hashCode()
        result = 31 * result + metaLayoutCtaAboveWelcome.hashCode()
        result = 31 * result + metaLayoutCtaAboveOb1.hashCode()
        result = 31 * result + metaLayoutCtaAboveOpen.hashCode()
        result = 31 * result + metaLayoutCtaAboveCustom.hashCode()
        // By this point the running product has wrapped past Int range many times, but the result
        // is still deterministic for any given set of values.
        result = 31 * result + experimentalFeature1.hashCode()
        return result
    }

    // Prints every property under its remote key name rather than its Kotlin name, in declaration
    // order, so the output uses the same keys the repository constructor reads.
    override fun toString(): String {
        // Built by plain string concatenation, where every pair ends with a comma and a space
        // except the last, which is followed directly by the closing parenthesis.
        return "CommonConfig(" +
                "fast_reload_banner=$fastReloadBanner, " +
                "fast_reload_banner_period=$fastReloadBannerPeriod, " +
                "collap_banner_interleave=$collapBannerInterleave, " +
                "inter_create_interval=$interCreateInterval, " +
                "force_update=$forceUpdate, " +
                "disable_ads=$disableAds, " +
                "enable_no_internet_dialog=$enableNoInternetDialog, " +
                "force_admob_layout_language=$forceAdmobLayoutLanguage, " +
                "force_admob_layout_language_dup=$forceAdmobLayoutLanguageDup, " +
                "force_admob_layout_ob1=$forceAdmobLayoutOb1, " +
                "force_admob_layout_ob3=$forceAdmobLayoutOb3, " +
                "force_admob_layout_ob_fullscr=$forceAdmobLayoutObFullscr, " +
                "force_admob_layout_open=$forceAdmobLayoutOpen, " +
                "force_admob_layout_permission=$forceAdmobLayoutPermission, " +
                "force_admob_layout_welcome=$forceAdmobLayoutWelcome, " +
                "force_admob_layout_welcome_dup=$forceAdmobLayoutWelcomeDup, " +
                "force_meta_layout_language=$forceMetaLayoutLanguage, " +
                "force_meta_layout_language_dup=$forceMetaLayoutLanguageDup, " +
                "force_meta_layout_ob1=$forceMetaLayoutOb1, " +
                "force_meta_layout_ob3=$forceMetaLayoutOb3, " +
                "force_meta_layout_ob_fullscr=$forceMetaLayoutObFullscr, " +
                "force_meta_layout_open=$forceMetaLayoutOpen, " +
                "force_meta_layout_permission=$forceMetaLayoutPermission, " +
                "force_meta_layout_welcome=$forceMetaLayoutWelcome, " +
                "force_meta_layout_welcome_dup=$forceMetaLayoutWelcomeDup, " +
                "admob_layout_cta_above_language=$admobLayoutCtaAboveLanguage, " +
                "admob_layout_cta_above_welcome=$admobLayoutCtaAboveWelcome, " +
                "admob_layout_cta_above_ob1=$admobLayoutCtaAboveOb1, " +
                "admob_layout_cta_above_native_home=$admobLayoutCtaAboveNativeHome, " +
                "admob_layout_cta_above_bottom_sheet=$admobLayoutCtaAboveBottomSheet, " +
                "admob_layout_cta_above_result=$admobLayoutCtaAboveResult, " +
                "admob_layout_cta_above_open=$admobLayoutCtaAboveOpen, " +
                "admob_layout_cta_above_custom=$admobLayoutCtaAboveCustom, " +
                "meta_layout_cta_above_language=$metaLayoutCtaAboveLanguage, " +
                "meta_layout_cta_above_welcome=$metaLayoutCtaAboveWelcome, " +
                "meta_layout_cta_above_ob1=$metaLayoutCtaAboveOb1, " +
                "meta_layout_cta_above_open=$metaLayoutCtaAboveOpen, " +
                "meta_layout_cta_above_custom=$metaLayoutCtaAboveCustom, " +
                "experimental_feature_1=$experimentalFeature1" +
                ")"
    }
}
