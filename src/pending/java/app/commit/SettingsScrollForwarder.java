/*
 * Relays scroll changes to SettingsFragment.onScrollChanged, passing both the scroll view fixed at
 * construction and the view the callback reports, then the new and old offsets in x, y order. The
 * two views differ only if the listener is attached elsewhere.
 */
package app.commit;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.SettingsFragment;

public final class SettingsScrollForwarder implements NestedScrollView.OnScrollChangeListener {
    public final NestedScrollView scrollView;
    public final SettingsFragment fragment;

    public SettingsScrollForwarder(NestedScrollView scrollView, SettingsFragment fragment) {
        this.scrollView = scrollView;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SettingsFragment.onScrollChanged(scrollView, fragment, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
