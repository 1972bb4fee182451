/*
 * Supplier with no arguments that returns what viewModelFactory$lambda$2 produces for the
 * TimetableDayFragment passed to its constructor.
 */
package timetable;

import kotlin.jvm.functions.Function0;

public final class WeekPresenterSupplier implements Function0 {
   public final TimetableDayFragment fragment;

   public WeekPresenterSupplier(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableDayFragment.viewModelFactory$lambda$2(this.fragment);
   }
}
