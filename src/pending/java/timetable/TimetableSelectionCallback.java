/*
 * Callback that casts its argument to Timetable and hands it, with the stored TimetableFragment,
 * to onViewCreated$lambda$1, returning that method's result. A null argument passes the cast and
 * is forwarded.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableSelectionCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableSelectionCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onViewCreated$lambda$1(this.fragment, (Timetable)value);
   }
}
