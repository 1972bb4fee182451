/*
 * Zero-argument supplier that returns viewModelFactory$lambda$1 applied to the
 * TimetableDayFragment captured at construction.
 */
package timetable;

import kotlin.jvm.functions.Function0;

public final class WeekSupplier implements Function0 {
   public final TimetableDayFragment fragment;

   public WeekSupplier(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableDayFragment.viewModelFactory$lambda$1(this.fragment);
   }
}
