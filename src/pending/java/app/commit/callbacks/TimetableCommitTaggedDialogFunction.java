/*
 * Bridges a CountCallback to TimetableCommitFragment.onNameConfirmed, passing the stored fragment,
 * a tag string fixed at construction and the argument cast to Dialog.
 */
package app.commit.callbacks;

import android.app.Dialog;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitTaggedDialogFunction implements app.functions.CountCallback {

    public final TimetableCommitFragment fragment;

    public final String tag;

    public TimetableCommitTaggedDialogFunction(TimetableCommitFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object param1) {
        // The tag is fixed per instance, so each tag needs its own instance, and a non-Dialog
        // argument throws ClassCastException.
        return TimetableCommitFragment.onNameConfirmed(fragment, tag, (Dialog) param1);
    }
}
