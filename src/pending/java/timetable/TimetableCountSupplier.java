/*
 * Zero-argument supplier bound to a TimetableFragment. Invoking it returns
 * viewModelFactory$lambda$2 for that fragment; each TimetableFragment supplier here targets a
 * different factory method.
 */
package timetable;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableCountSupplier implements Function0 {
   public final TimetableFragment fragment;

   public TimetableCountSupplier(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableFragment.viewModelFactory$lambda$2(this.fragment);
   }
}
