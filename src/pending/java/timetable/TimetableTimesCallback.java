/*
 * Callback that casts its value to ExamItem and gives it, with the held TimetableFragment, to
 * onViewCreated$lambda$8, returning that result; a value of another type throws
 * ClassCastException.
 */
package timetable;

import app.functions.CountCallback;
import app.model.ExamItem;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableTimesCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableTimesCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onViewCreated$lambda$8(this.fragment, (ExamItem)value);
   }
}
