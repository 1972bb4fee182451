package app.format

/**
 * A [Formatter] holding a list of alternative [formatters].
 */
class AlternativesFormat(private val formatters: List<Formatter>) : Formatter
