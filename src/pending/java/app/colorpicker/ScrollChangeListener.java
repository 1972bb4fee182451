/*
 * Relays every scroll change of a NestedScrollView to the custom color fragment's static scroll
 * handler. It passes the stored fragment, the view and all four int positions unchanged, in the
 * order they were received.
 */
package app.colorpicker;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerCustomFragment;

public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final ColorPickerCustomFragment fragment;

    public ScrollChangeListener(ColorPickerCustomFragment colorPickerCustomFragment) {
        this.fragment = colorPickerCustomFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int offsetX, int offsetY) {
        ColorPickerCustomFragment.onScrollChanged(this.fragment, nestedScrollView, scrollX, scrollY, offsetX, offsetY);
    }
}
