/*
 * Single-argument callback that casts its value to LocalDate and returns whatever a static
 * WeekCalendarFragment method yields for the held fragment and that date.
 */
package timetable;

import app.functions.CountCallback;

import j$.time.LocalDate;

public final class DayDateCallback implements CountCallback {
   public final WeekCalendarFragment fragment;

   public DayDateCallback(WeekCalendarFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return WeekCalendarFragment.onDateChanged(this.fragment, (LocalDate)value);
   }
}
