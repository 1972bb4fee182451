/*
 * Click listener that passes each click, with the adapter it was built with and the clicked view,
 * to HeaderHolder.onClick.
 */
package app.settings;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {
    public final DaysOfWeekDialogs.Adapter holder;

    public CategoryClickListener(DaysOfWeekDialogs.Adapter adapter) {
        this.holder = adapter;
    }

    @Override
    public final void onClick(View view) {
        DaysOfWeekDialogs.Adapter.HeaderHolder.onClick(this.holder, view);
    }
}
