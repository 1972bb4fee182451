/*
 * Sends each click, with the clicked view, to the custom-repeat fragment's static date-picker
 * handler. The fragment is bound at construction so that the handler acts on that instance.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

public final class CustomRepeatClickListener implements View.OnClickListener {
    public final LessonOccurrenceCustomRepeatFragment fragment;

    public CustomRepeatClickListener(final LessonOccurrenceCustomRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        LessonOccurrenceCustomRepeatFragment.forwardDatePicker(fragment, view);
    }
}
