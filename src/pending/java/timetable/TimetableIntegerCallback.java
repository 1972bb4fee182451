/*
 * Callback that casts its value to Integer and forwards it, with the held TimetableFragment, to
 * onScrollRequested$lambda$12, returning that result; a null value passes the cast.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableIntegerCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableIntegerCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onScrollRequested$lambda$12(this.fragment, (Integer)value);
   }
}
