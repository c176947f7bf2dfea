/*
 * Converts a TemplateStyle to a TemplateStyleEntity and back by copying the same seven fields by
 * name, with no defaults, checks or transformation.
 */
package app.mapping

import app.model.TemplateStyle
import stamp.TemplateStyleEntity

/**
 * A field added to both types has to be copied here and in toDto to survive a round trip.
 */
fun TemplateStyle.toDomain(): TemplateStyleEntity {
    return TemplateStyleEntity(
        template = this.template,
        logoUri = this.logoUri,
        fontType = this.fontType,
        fontColor = this.fontColor,
        background = this.background,
        fontSize = this.fontSize,
        stampPosition = this.stampPosition
    )
}

fun TemplateStyleEntity.toDto(): TemplateStyle {
    return TemplateStyle(
        template = this.template,
        logoUri = this.logoUri,
        fontType = this.fontType,
        fontColor = this.fontColor,
        background = this.background,
        fontSize = this.fontSize,
        stampPosition = this.stampPosition
    )
}
