/*
 * Passes each selection handed to a, together with the wrapped CountCallback, to
 * CommitFragment.invokeCallbackEntry.
 */
package app.commit.callbacks;

public final class BaseCommitSelectionListener implements com.google.android.material.datepicker.n_2 {

    public final app.functions.CountCallback function;

    public BaseCommitSelectionListener(app.functions.CountCallback function) {
        this.function = function;
    }

    @java.lang.Override
    public final void a(java.lang.Object selection) {
        // The selection is not cast here, so this method itself cannot throw ClassCastException.
        zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.invokeCallbackEntry(function, selection);
    }
}
