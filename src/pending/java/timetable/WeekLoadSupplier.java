/*
 * Zero-argument supplier that returns viewModelFactory$lambda$0 for the held TimetableDayFragment;
 * WeekSupplier and WeekPresenterSupplier target lambda$1 and lambda$2.
 */
package timetable;

import kotlin.jvm.functions.Function0;

public final class WeekLoadSupplier implements Function0 {
   public final TimetableDayFragment fragment;

   public WeekLoadSupplier(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableDayFragment.viewModelFactory$lambda$0(this.fragment);
   }
}
