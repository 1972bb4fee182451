/*
 * String helpers that capitalize the first letter of a string or of each space-separated word,
 * read a whole InputStream into a string, test for a suffix, and trim trailing zeros from a
 * number.
 */
package zalbevik.android.gradehelper.utilities;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.Scanner;

public class StringUtils {
    /**
     * Capitalizes only the first character and leaves the rest as is; null returns null.
     */
    public static String capitalize(@Nullable String string) {
        return capitalize(string, false, false);
    }

    /**
     * A one-character string is uppercased whole. Longer strings are optionally lowercased first,
     * so capitalize("hELLO", true) gives "Hello". Empty and null input come back unchanged.
     */
    private static String capitalize(@Nullable String string, boolean allLowerCase) {
        String result = string;
        if (string != null && !string.isEmpty()) {
            result = string;
            if (string.length() < 2) {
                result = result.toUpperCase();
            } else {
                if (allLowerCase) {
                    result = result.toLowerCase();
                }
                result = result.substring(0, 1).toUpperCase() + result.substring(1);
            }
        }
        return result;
    }

    public static String capitalize(@Nullable String string, boolean allWords, boolean allLowerCase) {
        String result = null;
        if (string != null) {
            if (!allWords) {
                result = capitalize(string, allLowerCase);
            } else {
                // Splitting on single spaces keeps runs of spaces as empty words, so inner spacing
                // survives. split drops trailing empty strings, though, so trailing spaces are
                // lost.
                String[] substrings = string.split(" ");
                result = "";
                for (int i = 0; i < substrings.length; i++) {
                    result += capitalize(substrings[i], allLowerCase);
                    if (i + 1 < substrings.length)
                        result += " ";
                }
            }
        }
        return result;
    }

    public static String convertStreamToString(InputStream is)
            throws Exception {
        // The \A delimiter matches only the start of input, so one next() call returns the entire
        // stream, and an empty stream gives an empty string. The scanner is not closed here, so
        // closing the stream is left to the caller.
        @SuppressWarnings("resource")
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Example: "notes.txt" with ".txt" gives lastIndexOf 5, which equals 9 − 4. An empty suffix
     * always matches.
     */
    public static boolean hasSuffix(String string, String suffix) {
        return string.length() >= suffix.length()
                && string.lastIndexOf(suffix) == string.length() - suffix.length();
    }

    /**
     * Turns a comma into a dot, maps values at or below zero to "-", then trims, so "3,20" gives
     * "3.2". Parse failures are ignored and the text is still trimmed. Text without a dot is
     * returned as is, so "50" keeps its zero.
     */
    public static String trimTrailingZeros(String number) {
        number = number.replace(",", ".");

        try {
            float num = Float.parseFloat(number);
            if (num <= 0) {
                return "-";
            }
        } catch (Exception ignored) {

        }

        if (!number.contains(".")) {
            return number;
        }
        return number.replaceAll("\\.?0*$", "");
    }
}
