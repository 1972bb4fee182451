/*
 * Casts the argument to LocalDate and calls LessonCustomRepeatCommitFragment.onDateChanged with
 * the captured fragment, returning that method's result to the caller that invoked the callback.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

import j$.time.LocalDate;

public final class LessonRepeatDateSelectionAdapter implements CountCallback {
   public final LessonCustomRepeatCommitFragment fragment;

   public LessonRepeatDateSelectionAdapter(LessonCustomRepeatCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object date) {
      return LessonCustomRepeatCommitFragment.onDateChanged(this.fragment, (LocalDate)date);
   }
}
