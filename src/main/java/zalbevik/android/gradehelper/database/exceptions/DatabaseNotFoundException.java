/*
 * Checked exception with an optional detail message, which callers must catch or rethrow.
 */
package zalbevik.android.gradehelper.database.exceptions;

public class DatabaseNotFoundException extends Exception {

    public DatabaseNotFoundException() {

    }

    public DatabaseNotFoundException(String message) {
        super(message);
    }

}
