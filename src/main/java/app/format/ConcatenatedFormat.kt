package app.format

/**
 * A [Formatter] made of the given [formatters].
 */
class ConcatenatedFormat(private val formatters: List<Formatter>) : Formatter
