/*
 * Callback that casts its argument to Timetable and forwards it, with the stored
 * TimetableDayFragment, to onViewCreated$lambda$3, returning the result; any other type throws
 * ClassCastException.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.realm.Timetable;

public final class WeekTimetableCallback implements CountCallback {
   public final TimetableDayFragment fragment;

   public WeekTimetableCallback(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableDayFragment.onViewCreated$lambda$3(this.fragment, (Timetable)value);
   }
}
