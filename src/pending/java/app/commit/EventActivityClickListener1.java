/*
 * Click listener that forwards the held EventActivity and the clicked view to
 * EventActivity.forkOnContainerMain$lambda$1. It does nothing else with either.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.EventActivity;

public final class EventActivityClickListener1 implements View.OnClickListener {
    public final EventActivity activity;

    public EventActivityClickListener1(EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventActivity.forkOnContainerMain$lambda$1(this.activity, view);
    }
}
