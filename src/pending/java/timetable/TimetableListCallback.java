/*
 * Callback that takes a raw List, cast without any check on its elements, and passes it with the
 * held TimetableFragment to onViewCreated$lambda$9, returning that method's result.
 */
package timetable;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import java.util.List;

public final class TimetableListCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableListCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onViewCreated$lambda$9(this.fragment, (List)value);
   }
}
