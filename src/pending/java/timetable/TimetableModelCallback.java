/*
 * Callback that receives a Timetable, casts it and calls onViewCreated$lambda$2 with the held
 * TimetableFragment, returning the result. TimetableSelectionCallback has the same shape but
 * targets onViewCreated$lambda$1.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableModelCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableModelCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onViewCreated$lambda$2(this.fragment, (Timetable)value);
   }
}
