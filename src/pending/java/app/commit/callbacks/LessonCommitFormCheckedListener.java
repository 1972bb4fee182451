/*
 * Checked-change listener bound to one CommitFragment. Each toggle forwards the fragment, the
 * compound button and its new checked state to the static
 * CommitFragment.onTimeFieldCheckedChanged.
 */
package app.commit.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment;

public final class LessonCommitFormCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CommitFragment fragment;

    public LessonCommitFormCheckedListener(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CommitFragment.onTimeFieldCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
