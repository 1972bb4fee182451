/*
 * Passes each checked-state change of a compound button, with the button and its new value, to
 * LessonCustomRepeatCommitFragment.onRepeatDateCheckedChanged for the captured fragment. No
 * filtering happens here.
 */
package app.commit.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonRepeatDateCheckChangeAdapter implements CompoundButton.OnCheckedChangeListener {
   public final LessonCustomRepeatCommitFragment fragment;

   public LessonRepeatDateCheckChangeAdapter(LessonCustomRepeatCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      LessonCustomRepeatCommitFragment.onRepeatDateCheckedChanged(this.fragment, button, isChecked);
   }
}
