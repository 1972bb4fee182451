/*
 * Callback that takes a raw List, cast without element checks, and calls onViewCreated$lambda$7
 * with the held TimetableFragment, returning its result. TimetableListCallback does the same for
 * lambda$9.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import java.util.List;

public final class TimetableRowsCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableRowsCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onViewCreated$lambda$7(this.fragment, (List)value);
   }
}
