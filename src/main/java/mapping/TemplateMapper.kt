package mapping

import stamp.StampTemplate

/** Reads the template name stored in the settings (StampTemplate's name); none or an unknown one gives Template1. */
object TemplateMapper {
    fun map(name: String): StampTemplate = StampTemplate.entries.firstOrNull { it.name == name } ?: StampTemplate.Template1
}
