package app.format

/**
 * A [Formatter] wrapping [formatter] with the given padding [width].
 */
class PaddedFormat(private val formatter: Formatter, private val width: Int) : Formatter
