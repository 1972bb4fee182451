/*
 * Three-argument callback that fixes a JsonValues, a TimetableCommitFragment and a ProgressDialog
 * at construction, then merges them with the three values supplied at call time. The combined six
 * arguments go to the static TimetableCommitFragment.onWeeksRadioItemSelected.
 */
package app.commit.callbacks;

import app.dialog.ProgressDialog;
import app.functions.TernaryFunction;
import util.JsonValues;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitSecondCallback implements TernaryFunction {
    public final JsonValues values;
    public final TimetableCommitFragment fragment;
    public final ProgressDialog dialog;

    public TimetableCommitSecondCallback(JsonValues values, TimetableCommitFragment fragment, ProgressDialog dialog) {
        this.values = values;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object shownDialog, Object index, Object text) {
        // Captured values come first, then the call-time dialog, index and text, cast to
        // ProgressDialog, Integer and CharSequence; a mismatched type throws ClassCastException.
        return TimetableCommitFragment.onWeeksRadioItemSelected(this.values, this.fragment, this.dialog, (ProgressDialog) shownDialog, (Integer) index, (CharSequence) text);
    }
}
