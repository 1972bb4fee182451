/*
 * Insets listener for the packs fragment. It stores an int given at construction and passes it,
 * with the view and the insets, to the fragment's static handler, then returns that handler's
 * insets.
 */
package app.colorpicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerPacksFragment;

import app.insets.InsetsListener;
import app.insets.WindowInsetsCompat;

public final class PacksInsetsListener implements InsetsListener {
    public final int resId;

    public PacksInsetsListener(int cx) {
        this.resId = cx;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        return ColorPickerPacksFragment.applyRecyclerInsets(this.resId, view, insets);
    }
}
