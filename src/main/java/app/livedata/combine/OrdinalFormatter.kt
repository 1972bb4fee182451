package app.livedata.combine

import android.icu.text.RuleBasedNumberFormat
import java.util.Locale

/**
 * Writes a number as an ordinal in the given locale, e.g. 2 gives "2nd" in English.
 */
object OrdinalFormatter {
    /**
     * A new formatter is built on every call; android.icu needs API 24.
     */
    fun formatOrdinal(number: Int, locale: Locale): String =
        RuleBasedNumberFormat(locale, RuleBasedNumberFormat.ORDINAL).format(number.toLong())
}
