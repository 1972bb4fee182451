/*
 * Three-argument callback that fixes an int position, a ProgressDialog and a
 * TimetableCommitFragment at construction. Each invoke adds the call-time dialog, index and text
 * and forwards all six to the static TimetableCommitFragment.onWeekPicked.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import app.dialog.ProgressDialog;
import app.functions.TernaryFunction;

public final class TimetableCommitThreeArgCallback implements TernaryFunction {
    public final int position;
    public final ProgressDialog dialog;
    public final TimetableCommitFragment fragment;

    public TimetableCommitThreeArgCallback(int position, ProgressDialog dialog, TimetableCommitFragment fragment) {
        this.position = position;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object shownDialog, Object index, Object text) {
        // The stored position and dialog lead, unlike TimetableCommitSecondCallback, where the
        // fragment comes second; casts to ProgressDialog, Integer and CharSequence fail with
        // ClassCastException on other types.
        return TimetableCommitFragment.onWeekPicked(this.position, this.dialog, this.fragment, (ProgressDialog) shownDialog, (Integer) index, (CharSequence) text);
    }
}
