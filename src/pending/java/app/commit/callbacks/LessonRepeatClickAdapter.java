/*
 * Routes a click to LessonCustomRepeatCommitFragment.onShowDatePicker with the captured fragment
 * and the clicked view. The listener holds no state beyond that fragment.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonRepeatClickAdapter implements View.OnClickListener {
   public final LessonCustomRepeatCommitFragment fragment;

   public LessonRepeatClickAdapter(LessonCustomRepeatCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      LessonCustomRepeatCommitFragment.onShowDatePicker(this.fragment, view);
   }
}
