/*
 * Count listener that forwards each new int position, with the stored TimetableDayFragment, to
 * onDayLessonsChanged$lambda$10 and returns nothing.
 */
package timetable;

import app.callbacks.CountListener;

public final class WeekIntCallback implements CountListener {
   public final TimetableDayFragment fragment;

   public WeekIntCallback(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCountChanged(int position) {
      TimetableDayFragment.onDayLessonsChanged$lambda$10(this.fragment, position);
   }
}
