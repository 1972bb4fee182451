/*
 * Casts its argument to LocalDate and forwards it, with the captured fragment, to
 * ReminderCommitFragment.onDateSelected, returning whatever that method returns.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

import j$.time.LocalDate;

public final class ReminderDateSelectionAdapter implements CountCallback {
   public final ReminderCommitFragment fragment;

   public ReminderDateSelectionAdapter(ReminderCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object date) {
      return ReminderCommitFragment.onDateSelected(this.fragment, (LocalDate)date);
   }
}
