/*
 * Builds an SQL WHERE clause as a plain string. where and orWhere turn their arguments into
 * strings and hand them to appendWhere. appendWhere checks that the number of '?' placeholders
 * matches the number of arguments, fills each placeholder with its argument after escaping it with
 * android.database.DatabaseUtils.sqlEscapeString, and appends the result to a shared buffer.
 * Conditions are joined with AND or OR in call order, and build returns the text gathered so far.
 */
package zalbevik.android.gradehelper.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Class to build a secure WHERE clause
 */
@SuppressWarnings({"SameParameterValue", "unused"})
class ClauseBuilder {
    // Grows with each where or orWhere call and is never cleared, so one builder holds one clause.
    private StringBuilder mWhere;

    public ClauseBuilder() {
        this.mWhere = new StringBuilder();
    }

    // With args null, the statement is appended exactly as given and any '?' in it stays literal.
    private void appendWhere(@NonNull String statement, @Nullable String[] args, boolean or) {
        if (args != null) {
            // The count is checked before any substitution, so a mismatch leaves the buffer
            // unchanged.
            if (countOccurrences(statement, '?') != args.length)
                throw new IllegalArgumentException("There must be the same amount of args as there is '?' characters in your where statement.");

            statement = applyArgs(statement, args);
        }

        // The first condition gets no connector. Later ones are joined as written, with no
        // parentheses added, so SQL gives AND precedence over OR.
        if (mWhere.length() > 0) {
            mWhere.append(or ? " OR " : " AND ");
        }
        mWhere.append(statement);
    }

    public ClauseBuilder where(@NonNull String selection, @Nullable Object... args) {
        appendWhere(selection, stringifyArray(args), false);
        return this;
    }

    public ClauseBuilder orWhere(@NonNull String selection, @Nullable Object... args) {
        appendWhere(selection, stringifyArray(args), true);
        return this;
    }

    public String build() {
        return mWhere.toString();
    }

    // Example: "a = ? AND b = ?" with args "x?" and "3" becomes "a = 'x?' AND b = '3'". Every
    // value ends up as a quoted string literal.
    private static String applyArgs(@NonNull String statement, @Nullable String[] args) {
        if (args != null) {
            // Search only after the last inserted arg, so '?' inside an arg is not replaced
            int from = 0;
            for (String arg : args) {
                arg = android.database.DatabaseUtils.sqlEscapeString(arg);
                int pos = statement.indexOf('?', from);
                if (pos < 0)
                    break;
                statement = statement.substring(0, pos) + arg + statement.substring(pos + 1);
                // Moves past the inserted literal, whose length includes the added quotes.
                from = pos + arg.length();
            }
        }
        return statement;
    }

    private static int countOccurrences(String haystack, char needle) {
        int count = 0;
        for (int i = 0; i < haystack.length(); i++) {
            if (haystack.charAt(i) == needle) {
                count++;
            }
        }
        return count;
    }

    // Returns null for both a null array and an empty one, so a call with no arguments skips the
    // placeholder check.
    private static String[] stringifyArray(@Nullable Object[] array) {
        String[] ret = null;

        if (array != null && array.length != 0) {
            ret = new String[array.length];

            for (int i = 0; i < array.length; i++) {
                // String concatenation turns a null element into the text "null", which is then
                // escaped as a quoted string.
                ret[i] = "" + array[i];
            }
        }

        return ret;
    }
}
