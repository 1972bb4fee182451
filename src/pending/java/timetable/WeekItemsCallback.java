/*
 * Callback that casts its value to Lesson2 and passes it, with the held TimetableDayFragment, to
 * onDayLessonsChanged$lambda$7$lambda$6, returning the result.
 */
package timetable;

import app.functions.CountCallback;

import app.holiday.Lesson2;

public final class WeekItemsCallback implements CountCallback {
   public final TimetableDayFragment fragment;

   public WeekItemsCallback(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableDayFragment.onDayLessonsChanged$lambda$7$lambda$6(this.fragment, (Lesson2)value);
   }
}
