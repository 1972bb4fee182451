/*
 * Click listener bound to one TimeItem and its adapter. On each click it passes both of them, plus
 * the clicked view, to TimeHolder.onItemClick.
 */
package app.settings;

import android.view.View;

public final class DayClickListener implements View.OnClickListener {
    public final DaysOfWeekDialogs.Adapter adapter;
    public final DaysOfWeekDialogs.Adapter.TimeItem holder;

    public DayClickListener(DaysOfWeekDialogs.Adapter.TimeItem day, DaysOfWeekDialogs.Adapter adapter) {
        this.holder = day;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        DaysOfWeekDialogs.Adapter.TimeHolder.onItemClick(this.holder, this.adapter, view);
    }
}
