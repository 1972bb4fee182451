package textutils

/** The text with its first letter in upper case. */
fun capitalizeFirst(text: String): String = text.replaceFirstChar { it.titlecase() }
