/*
 * Callback that casts its argument to Long and forwards it, with the stored TimetableFragment, to
 * onViewCreated$lambda$10, returning its result; an Integer argument fails the cast.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableLongCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableLongCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onViewCreated$lambda$10(this.fragment, (Long)value);
   }
}
