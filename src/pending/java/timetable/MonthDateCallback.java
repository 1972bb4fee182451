/*
 * Single-argument callback for WeekTimetableFragment. The value is cast to LocalDate and passed,
 * with the held fragment, to a static handler whose result is returned.
 */
package timetable;

import app.functions.CountCallback;

import j$.time.LocalDate;

public final class MonthDateCallback implements CountCallback {
   public final WeekTimetableFragment fragment;

   public MonthDateCallback(WeekTimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return WeekTimetableFragment.onViewCreated$lambda$7(this.fragment, (LocalDate)value);
   }
}
