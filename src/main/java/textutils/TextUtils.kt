package textutils

/** The text with its first letter in upper case. */
fun capitalizeFirst(text: String): String = text.replaceFirstChar { it.titlecase() }

/** This text with its first letter in upper case. */
@JvmName("capitalizeFirstOf")
fun String.capitalizeFirst(): String = capitalizeFirst(this)
