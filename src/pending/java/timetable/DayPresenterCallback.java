/*
 * No-argument supplier that returns the result of a static WeekCalendarFragment factory method,
 * applied to the fragment captured at construction.
 */
package timetable;

import kotlin.jvm.functions.Function0;

public final class DayPresenterCallback implements Function0 {
   public final WeekCalendarFragment fragment;

   public DayPresenterCallback(WeekCalendarFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return WeekCalendarFragment.viewModelFactory$lambda$0(this.fragment);
   }
}
