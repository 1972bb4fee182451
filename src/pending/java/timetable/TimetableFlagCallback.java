/*
 * Callback that casts its argument to Boolean and passes it, with the stored TimetableFragment, to
 * onFlagChanged, returning its result. It mirrors TimetableBooleanCallback but targets a different
 * handler.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableFlagCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableFlagCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onFlagChanged(this.fragment, (Boolean)value);
   }
}
