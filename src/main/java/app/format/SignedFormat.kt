package app.format

import app.functions.CountCallback

/**
 * A [Formatter] wrapping [formatter] together with the sign information given by
 * [allSubFormatsNegative] and [negative].
 */
class SignedFormat(
    private val formatter: Formatter,
    private val allSubFormatsNegative: CountCallback,
    private val negative: Boolean
) : Formatter
