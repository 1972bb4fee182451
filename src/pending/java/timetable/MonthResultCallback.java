/*
 * Callback that receives a TimetableMonth. The value is cast and handed, with the stored
 * WeekTimetableFragment, to a static handler whose return value is passed back.
 */
package timetable;

import app.functions.CountCallback;
import app.model.TimetableMonth;

public final class MonthResultCallback implements CountCallback {
   public final WeekTimetableFragment fragment;

   public MonthResultCallback(WeekTimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return WeekTimetableFragment.onViewCreated$lambda$4(this.fragment, (TimetableMonth)value);
   }
}
