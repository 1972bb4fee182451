/*
 * CountListener that passes every new count, together with the captured EventView, to
 * EventView.updateEmptyView. The view is therefore refreshed on each count change.
 */
package app.grades.overview;

import app.callbacks.CountListener;

import zalbevik.android.gradehelper.subjects.EventView;

public final class EventSelectListener implements CountListener {

    public final EventView view;

    public EventSelectListener(EventView view) {
        this.view = view;
    }

    @Override
    public void onCountChanged(int count) {
        EventView.updateEmptyView(view, count);
    }
}
