/*
 * Casts the argument to LocalDate and calls TimetableCommitFragment.onStartDateLabelUpdated with
 * the captured fragment, returning that method's result. A wrong argument type fails the cast.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import j$.time.LocalDate;

public final class TimetableDateSelectionAdapter implements CountCallback {
   public final TimetableCommitFragment fragment;

   public TimetableDateSelectionAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object date) {
      return TimetableCommitFragment.onStartDateLabelUpdated(this.fragment, (LocalDate)date);
   }
}
