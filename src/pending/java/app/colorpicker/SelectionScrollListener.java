/*
 * Relays each NestedScrollView scroll change to the selection fragment's static scroll handler. It
 * passes the stored fragment, the view and all four int positions in the order received, so the
 * handler sees exactly what the view reported.
 */
package app.colorpicker;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

public final class SelectionScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ColorPickerSelectionFragment fragment;

    public SelectionScrollListener(ColorPickerSelectionFragment colorPickerSelectionFragment) {
        this.fragment = colorPickerSelectionFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int offsetX, int offsetY) {
        ColorPickerSelectionFragment.onScrollChangedListener(this.fragment, nestedScrollView, scrollX, scrollY, offsetX, offsetY);
    }
}
