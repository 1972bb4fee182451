/*
 * One-argument callback bound to a fragment and a Subject. invoke casts its argument to a Dialog,
 * passes all three to SubjectFragment.confirmDelete and returns its result.
 */
package ui.handlers;

import android.app.Dialog;

import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectDialogCallback implements cn.k_2 {
    public final SubjectFragment fragment;
    public final Subject subject;

    public SubjectDialogCallback(SubjectFragment fragment, Subject subject) {
        this.fragment = fragment;
        this.subject = subject;
    }

    @Override
    public final Object invoke(Object dialog) {
        return SubjectFragment.confirmDelete(this.fragment, this.subject, (Dialog) dialog);
    }
}
