/*
 * Insets listener for the selection fragment. An int stored at construction is passed, with each
 * view and its insets, to the fragment's static handler, and the insets that handler returns go
 * back to the caller.
 */
package app.colorpicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

import app.insets.InsetsListener;
import app.insets.WindowInsetsCompat;

public final class SelectionInsetsListener implements InsetsListener {
    public final int resId;

    public SelectionInsetsListener(int cx) {
        this.resId = cx;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        return ColorPickerSelectionFragment.applyWindowInsetsListener(this.resId, view, insets);
    }
}
