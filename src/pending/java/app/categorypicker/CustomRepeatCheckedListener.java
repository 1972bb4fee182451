/*
 * Relays each checked-state change of the compound button it is set on, with the button and its
 * new state, to the custom-repeat fragment's weekly-toggle handler. It keeps no state beyond that
 * fragment.
 */
package app.categorypicker;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

public final class CustomRepeatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LessonOccurrenceCustomRepeatFragment fragment;

    public CustomRepeatCheckedListener(final LessonOccurrenceCustomRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        LessonOccurrenceCustomRepeatFragment.forwardWeeklyToggled(fragment, compoundButton, b);
    }
}
