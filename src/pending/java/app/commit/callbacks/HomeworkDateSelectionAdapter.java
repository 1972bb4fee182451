/*
 * Forwards a LocalDate to HomeworkCommitFragment.onDateSelected together with the captured
 * fragment and returns that method's result. Any other argument type fails the cast.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

import j$.time.LocalDate;

public final class HomeworkDateSelectionAdapter implements CountCallback {
   public final HomeworkCommitFragment fragment;

   public HomeworkDateSelectionAdapter(HomeworkCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object date) {
      return HomeworkCommitFragment.onDateSelected(this.fragment, (LocalDate)date);
   }
}
