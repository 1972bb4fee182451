package app.format

import app.functions.CountCallback

/**
 * A [Formatter] for the value given by [number], with at least [minDigits] digits (0 to 9).
 */
class MinDigitsNumberFormat(private val number: CountCallback, private val minDigits: Int) :
    Formatter {
    /**
     * Out-of-range counts throw IllegalArgumentException at construction, e.g. -1 or 10.
     */
    init {
        require(this.minDigits >= 0) { "The minimum number of digits (${this.minDigits}) is negative" }
        require(this.minDigits <= 9) { "The minimum number of digits (${this.minDigits}) exceeds the length of an Int" }
    }
}
