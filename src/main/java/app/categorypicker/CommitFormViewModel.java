/*
 * Holds a commit form's enabled flag, note and title in an androidx ViewModel so they outlive
 * configuration changes. The flag starts false and both strings start null until their setters
 * run.
 */
package app.categorypicker;

public final class CommitFormViewModel extends androidx.lifecycle.ViewModel {
    private boolean enabled;
    private String note;
    private String title;

    public final String getNote() {
        return this.note;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final void setNote(final String note) {
        this.note = note;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }
}
