/*
 * Gives the three dialog action buttons the fixed indices 0 to 2. fromIndex maps an index back to
 * its button and throws for any other index.
 */
package app.dialog

enum class DialogButton(val index: Int) {
    POSITIVE(0), NEGATIVE(1), NEUTRAL(2);

    companion object {
        fun fromIndex(index: Int): DialogButton {
            return when (index) {
                0 -> POSITIVE
                1 -> NEGATIVE
                2 -> NEUTRAL
                else -> throw IndexOutOfBoundsException("$index is not an action button index.")
            }
        }
    }
}
