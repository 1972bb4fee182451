/*
 * Relays a compound button's checked-state change to
 * LessonCustomRepeatCommitFragment.onRepeatNoneCheckedChanged, passing the captured fragment, the
 * button and the new state. It is the sibling of the date check listener.
 */
package app.commit.callbacks;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonRepeatCheckChangeAdapter implements CompoundButton.OnCheckedChangeListener {
   public final LessonCustomRepeatCommitFragment fragment;

   public LessonRepeatCheckChangeAdapter(LessonCustomRepeatCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      LessonCustomRepeatCommitFragment.onRepeatNoneCheckedChanged(this.fragment, button, isChecked);
   }
}
