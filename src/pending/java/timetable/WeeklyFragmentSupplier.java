/*
 * Zero-argument supplier bound to a TimetableWeeklyFragment. Each call to invoke returns the
 * static viewModelFactory$lambda$1 for that fragment; no value is cached here.
 */
package timetable;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableWeeklyFragment;

import kotlin.jvm.functions.Function0;

public final class WeeklyFragmentSupplier implements Function0 {
   public final TimetableWeeklyFragment fragment;

   public WeeklyFragmentSupplier(TimetableWeeklyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableWeeklyFragment.viewModelFactory$lambda$1(this.fragment);
   }
}
