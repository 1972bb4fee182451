/*
 * Zero-argument supplier that holds a TimetableFragment; invoke returns viewModelFactory$lambda$1
 * applied to it. The sibling count and state suppliers call lambda$2 and lambda$0 instead.
 */
package timetable;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableDataSupplier implements Function0 {
   public final TimetableFragment fragment;

   public TimetableDataSupplier(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableFragment.viewModelFactory$lambda$1(this.fragment);
   }
}
