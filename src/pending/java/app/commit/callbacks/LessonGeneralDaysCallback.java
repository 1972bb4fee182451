/*
 * Three-argument callback that forwards a ProgressDialog, an Integer index and a CharSequence to
 * LessonGeneralCommitFragment.onDaysItemSelected, together with a captured DayOfWeek array and
 * fragment.
 */
package app.commit.callbacks;

import app.dialog.ProgressDialog;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

import j$.time.DayOfWeek;

public final class LessonGeneralDaysCallback implements TernaryFunction {
    /**
     * The array is stored by reference, so later changes to it by its creator show up in later
     * calls.
     */
    public final DayOfWeek[] days;
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralDaysCallback(DayOfWeek[] days, LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.days = days;
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final Object invoke(Object dialog, Object index, Object text) {
        return LessonGeneralCommitFragment.onDaysItemSelected(this.days, this.owner, (ProgressDialog) dialog, (Integer) index, (CharSequence) text);
    }
}
