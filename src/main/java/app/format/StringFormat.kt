package app.format

/**
 * A basic [Formatter] that just holds a [String].
 */
class StringFormat(private val string: String) : Formatter
