/*
 * Scroll listener for a NestedScrollView that relays every scroll change to onScrolledBridge on
 * the captured fragment, passing the view and its four coordinates.
 */
package timetable.dialog;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

public final class FormattingScrollHandler implements NestedScrollView.OnScrollChangeListener {
    public final TimetableSetupFormattingFragment fragment;

    public FormattingScrollHandler(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        // Keeps the order in which NestedScrollView supplies the values: new x, new y, then old x,
        // old y. The callee can therefore take deltas as i - i3 and i2 - i4.
        TimetableSetupFormattingFragment.onScrolledBridge(this.fragment, nestedScrollView, i, i2, i3, i4);
    }
}
