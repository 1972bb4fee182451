/*
 * Integer parsers that read a half-open range of a CharSequence, plus a helper that turns a
 * transformer's output into a ParseResult. The public access methods only forward to the private
 * ones of the same name.
 */
package app.parse;

import co.g_2;

public abstract class ParserUtils {
    public static final int accessParseIntUnchecked(CharSequence sequence, int startInclusive, int endExclusive) {
        return parseIntUnchecked(sequence, startInclusive, endExclusive);
    }

    public static final Integer accessParseIntChecked(CharSequence sequence, int startInclusive, int endExclusive) {
        return parseIntChecked(sequence, startInclusive, endExclusive);
    }

    public static final ParseResult accessApplyOrNullChecked(NamedTransformer transformer, Object value, Object currentState) {
        return applyOrNullChecked(transformer, value, currentState);
    }

    /**
     * Multiplies the running total by ten and adds g_2.a of each character from startInclusive up
     * to endExclusive; an empty range returns 0. No bound check is made, so int arithmetic wraps
     * past Integer.MAX_VALUE.
     */
    private static final int parseIntUnchecked(CharSequence sequence, int startInclusive, int endExclusive) {
        int result = 0;
        int i = startInclusive;
        while (i < endExclusive) {
            result = (result * 10) + g_2.a(sequence.charAt(i));
            i++;
        }
        return result;
    }

    // Returns null once the accumulated value overflows.
    private static final Integer parseIntChecked(CharSequence sequence, int startInclusive, int endExclusive) {
        // Accumulates in a long so a step past the int maximum can still be seen; if g_2.a yields
        // 2,1,4,7,4,8,3,6,4,8, the last step gives 2147483648 and null comes back, while an empty
        // range gives 0.
        long result = 0;
        int i = startInclusive;
        while (i < endExclusive) {
            result = (result * 10) + g_2.a(sequence.charAt(i));
            // This check runs after every digit, so null comes back at the first digit that makes
            // the value negative or larger than the int maximum.
            if (result < 0 || result > Integer.MAX_VALUE) {
                return null;
            }
            i++;
        }
        return Integer.valueOf((int) result);
    }

    /**
     * Returns null when the transformer yields null, otherwise wraps the new state in
     * ParseResult.Success.
     */
    private static final ParseResult applyOrNullChecked(NamedTransformer transformer, Object value, Object currentState) {
        Object newState = transformer.apply(value, currentState);
        if (newState == null) {
            return null;
        }
        return new ParseResult.Success(newState);
    }
}
