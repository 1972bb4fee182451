/*
 * Callback for a Lesson2 value. The argument is cast to Lesson2 and given, with the stored
 * TimetableFragment, to onItemChanged, whose result is returned; any other type throws
 * ClassCastException.
 */
package timetable;

import app.functions.CountCallback;
import app.holiday.Lesson2;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableItemCallback implements CountCallback {
   public final TimetableFragment fragment;

   public TimetableItemCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableFragment.onItemChanged(this.fragment, (Lesson2)value);
   }
}
