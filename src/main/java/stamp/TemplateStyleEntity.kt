package stamp

/** A row of the templateStyle table (TemplateDatabase); template is the key. */
data class TemplateStyleEntity(
    val template: StampTemplate,
    val logoUri: String,
    val fontType: FontType,
    val fontColor: Int,
    val background: Int,
    val fontSize: StampSize,
    val stampPosition: StampPosition,
)
