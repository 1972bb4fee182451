/*
 * Turns a view click into a call to the static TimetableLayout.handleItemClick with the layout and
 * item fixed at construction plus the clicked view, so each listener instance carries its own
 * item.
 */
package app.timetable.listeners;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.layout.TimetableItem;

import zalbevik.android.gradehelper.presentation.timetable.layout.TimetableLayout;

public final class TimetableLayoutClickListener implements View.OnClickListener {

    public final TimetableLayout layout;
    public final TimetableItem item;

    public TimetableLayoutClickListener(TimetableLayout layout, TimetableItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        TimetableLayout.handleItemClick(layout, item, view);
    }
}
