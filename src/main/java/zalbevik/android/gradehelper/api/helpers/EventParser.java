/*
 * Classifies an agenda title as written exam, oral exam or homework by a case-insensitive keyword
 * search.
 */
package zalbevik.android.gradehelper.api.helpers;

import androidx.annotation.NonNull;

public class EventParser {
    private static final String[] WRITTEN_KEYWORDS = new String[] { "verifica", "verifiche" };
    private static final String[] ORAL_KEYWORDS = new String[] { "interrogazione", "interrogazioni" };

    /**
     * Written keywords are checked first, so a title containing keywords of both kinds yields
     * WRITTEN_EXAM. A title with neither kind is HOMEWORK.
     */
    public static Type parseType(@NonNull String title) {
        return containsAny(title, WRITTEN_KEYWORDS) ? Type.WRITTEN_EXAM : containsAny(title, ORAL_KEYWORDS) ? Type.ORAL_EXAM : Type.HOMEWORK;
    }

    private static boolean containsAny(String input, String[] items) {
        boolean found = false;
        // The keywords are already lowercase, so only the input is lowercased. A keyword matches
        // as a substring anywhere in the title.
        String compare = input.toLowerCase();
        for(String item : items) {
            if (compare.contains(item)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public enum Type {
        HOMEWORK, WRITTEN_EXAM, ORAL_EXAM
    }
}
