package app.format

import app.functions.CountCallback

/**
 * A [Formatter] for the value given by [number], with at least [minDigits] digits (0 to 9) and an
 * optional [referenceValue].
 */
class ReducedNumberFormat(
    private val number: CountCallback,
    private val minDigits: Int,
    private val referenceValue: Int?
) : Formatter {
    /**
     * Valid range is 0..9; Int.MAX_VALUE has ten digits, so any nine-digit count is safe.
     */
    init {
        require(this.minDigits >= 0) { "The minimum number of digits (${this.minDigits}) is negative" }
        require(this.minDigits <= 9) { "The minimum number of digits (${this.minDigits}) exceeds the length of an Int" }
    }
}
