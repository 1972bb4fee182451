/*
 * Casts its argument to LocalDateTime and calls HomeworkCommitFragment.onDateTimeSelected with the
 * captured fragment. It differs from the date adapter only in taking a full date and time.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

import j$.time.LocalDateTime;

public final class HomeworkDateTimeSelectionAdapter implements CountCallback {
   public final HomeworkCommitFragment fragment;

   public HomeworkDateTimeSelectionAdapter(HomeworkCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object dateTime) {
      return HomeworkCommitFragment.onDateTimeSelected(this.fragment, (LocalDateTime)dateTime);
   }
}
