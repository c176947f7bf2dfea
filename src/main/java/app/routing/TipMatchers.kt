package app.routing

/**
 * Substring and case-sensitive, so any text containing "EditLifestyle" anywhere matches.
 */
fun String.hasEditLifestyleTip(): Boolean = contains("EditLifestyle")

fun String.hasTemplateHomeTip(): Boolean = contains("TemplateHome")
