package stamp

/** A row of the templateStyle table (TemplateDatabase); template is the key. */
data class TemplateStyleEntity(
    val template: StampTemplate,
    val logoUri: String,
    val fontType: FontFamily,
    val fontColor: Int,
    val background: Int,
    val fontSize: ColorSetting,
    val stampPosition: BackgroundSetting,
)
