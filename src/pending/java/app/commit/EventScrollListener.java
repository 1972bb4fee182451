/*
 * Scroll listener for a NestedScrollView. It forwards the view and the four positions the
 * framework supplies (new x, new y, old x, old y, in that order) to
 * EventFragment.onViewCreated$lambda$0 with the held fragment.
 */
package app.commit;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.EventFragment;

public final class EventScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final EventFragment fragment;

    public EventScrollListener(EventFragment eventFragment) {
        this.fragment = eventFragment;
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        EventFragment.onViewCreated$lambda$0(this.fragment, nestedScrollView, i, i2, i3, i4);
    }
}
