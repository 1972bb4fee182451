/*
 * Click handler that stores a WeekCalendarFragment and a LocalDate when it is built. On each click
 * it passes both, plus the clicked view, to a static fragment method.
 */
package timetable;

import android.view.View;

import j$.time.LocalDate;

public final class DayClickListener implements View.OnClickListener {
   public final WeekCalendarFragment fragment;
   public final LocalDate date;

   public DayClickListener(WeekCalendarFragment fragment, LocalDate date) {
      this.fragment = fragment;
      this.date = date;
   }

   @Override
   public final void onClick(View it) {
      WeekCalendarFragment.dayFragment_delegate$lambda$5$lambda$4$lambda$3(
            this.fragment, this.date, it);
   }
}
