package app.routing

/**
 * Substring and case-sensitive, so any path containing "EditLifestyle" anywhere matches.
 */
fun String.isEditLifestylePath(): Boolean = contains("EditLifestyle")

fun String.isTemplateHomePath(): Boolean = contains("TemplateHome")
