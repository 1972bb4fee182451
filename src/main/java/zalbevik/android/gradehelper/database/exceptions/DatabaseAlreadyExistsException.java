/*
 * Checked exception carrying an optional message; callers must catch or declare it.
 */
package zalbevik.android.gradehelper.database.exceptions;

public class DatabaseAlreadyExistsException extends Exception {

    public DatabaseAlreadyExistsException() {

    }

    public DatabaseAlreadyExistsException(String message) {
        super(message);
    }

}
