/*
 * Adapts a CountCallback call to CommitFragment.onEndDateSelectedEntry for the captured fragment,
 * returning that method's result unchanged.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment;

import j$.time.LocalDate;

public final class CommitDateFunction implements app.functions.CountCallback {

    public final CommitFragment fragment;

    public CommitDateFunction(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // Any argument that is not a LocalDate throws ClassCastException here, while null passes
        // the cast.
        return CommitFragment.onEndDateSelectedEntry(fragment, (LocalDate) param1);
    }
}
