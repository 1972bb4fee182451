/*
 * Click listener bound to one fragment and one date; each tap passes both, plus the clicked view,
 * to PlannerDayFragment.onDateClick.
 */
package agenda;

import android.view.View;

import j$.time.LocalDate;

public final class DateClickListener implements View.OnClickListener {
    public final PlannerDayFragment host;
    public final LocalDate date;

    public DateClickListener(PlannerDayFragment host, LocalDate date) {
        this.host = host;
        this.date = date;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlannerDayFragment.onDateClick(this.host, this.date, view);
    }
}
