/*
 * Checked-change listener bound to one LessonGeneralCommitFragment. Each toggle forwards the
 * fragment, the compound button and its new checked state to the static
 * LessonGeneralCommitFragment.onTimeFieldsCheckedChanged.
 */
package app.commit.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralCheckedListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LessonGeneralCommitFragment.onTimeFieldsCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
