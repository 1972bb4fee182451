/*
 * Zero-argument supplier tied to a TimetableFragment; invoke returns viewModelFactory$lambda$0 for
 * it. The count and data suppliers call lambda$2 and lambda$1.
 */
package timetable;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableStateSupplier implements Function0 {
   public final TimetableFragment fragment;

   public TimetableStateSupplier(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return TimetableFragment.viewModelFactory$lambda$0(this.fragment);
   }
}
