/*
 * Calls ColorPickerDialog's static layout handler with the stored dialog each time the view tree
 * reports a global layout pass.
 */
package app.colorpicker;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ColorPickerDialog host;

    public LayoutListener(ColorPickerDialog colorPickerDialog) {
        this.host = colorPickerDialog;
    }

    @Override
    public final void onGlobalLayout() {
        ColorPickerDialog.onGlobalLayout(this.host);
    }
}
