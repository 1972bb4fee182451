/*
 * Callback that casts its argument to Boolean and forwards it, with the held TimetableFragment, to
 * the static onBooleanChanged, returning that method's result unchanged.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableBooleanCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableBooleanCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      // A null value passes the cast and reaches the handler as null.
      return TimetableFragment.onBooleanChanged(this.fragment, (Boolean)value);
   }
}
