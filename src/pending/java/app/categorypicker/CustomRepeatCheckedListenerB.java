/*
 * Relays each checked-state change, with the button and its new state, to the custom-repeat
 * fragment's repeat-date toggle handler. It differs from the weekly listener only in which handler
 * it calls.
 */
package app.categorypicker;

import android.widget.CompoundButton;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

public final class CustomRepeatCheckedListenerB implements CompoundButton.OnCheckedChangeListener {
    public final LessonOccurrenceCustomRepeatFragment fragment;

    public CustomRepeatCheckedListenerB(final LessonOccurrenceCustomRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        LessonOccurrenceCustomRepeatFragment.forwardRepeatDateToggled(fragment, compoundButton, b);
    }
}
