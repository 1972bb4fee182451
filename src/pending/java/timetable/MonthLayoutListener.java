/*
 * Global layout listener that runs a static WeekTimetableFragment handler for the held fragment
 * each time the observed view tree reports a global layout.
 */
package timetable;

import android.view.ViewTreeObserver;

public final class MonthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final WeekTimetableFragment fragment;

   public MonthLayoutListener(WeekTimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onGlobalLayout() {
      WeekTimetableFragment.onViewCreated$lambda$5(this.fragment);
   }
}
