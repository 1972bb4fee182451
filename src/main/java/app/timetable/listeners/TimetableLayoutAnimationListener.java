/*
 * Relays each animator update to the static TimetableLayout.handleAnimationUpdate, passing the
 * layout captured at construction alongside the animator so the static handler knows which layout
 * to change.
 */
package app.timetable.listeners;

import android.animation.ValueAnimator;

import zalbevik.android.gradehelper.presentation.timetable.layout.TimetableLayout;

public final class TimetableLayoutAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final TimetableLayout layout;

    public TimetableLayoutAnimationListener(TimetableLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        TimetableLayout.handleAnimationUpdate(layout, animator);
    }
}
