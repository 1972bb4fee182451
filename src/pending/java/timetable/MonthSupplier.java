/*
 * Supplier with no arguments that returns what a static WeekTimetableFragment factory method
 * produces for the fragment given to the constructor.
 */
package timetable;

import kotlin.jvm.functions.Function0;

public final class MonthSupplier implements Function0 {
   public final WeekTimetableFragment fragment;

   public MonthSupplier(WeekTimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return WeekTimetableFragment.viewModelFactory$lambda$0(this.fragment);
   }
}
