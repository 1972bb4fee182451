/*
 * Forwards each click on the view it is attached to, together with that view, to the
 * add-occurrence handler of the bottom sheet fragment given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class AttendanceClickListener implements View.OnClickListener {
    public final LessonOccurrenceBottomSheetFragment owner;

    public AttendanceClickListener(final LessonOccurrenceBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View p0) {
        LessonOccurrenceBottomSheetFragment.onAddOccurrenceClicked(owner, p0);
    }
}
