package app.routing

/**
 * The one-time tips; SettingsRepository.setTip stores a shown tip's name, and the stored text is
 * matched with hasTemplateHomeTip / hasEditLifestyleTip.
 */
enum class Tip {
    TemplateHome,
    EditLifestyle,
}
