/*
 * Insets listener for the custom color fragment. It keeps an int from construction and passes it,
 * with the view and the incoming insets, to the fragment's static insets handler.
 */
package app.colorpicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerCustomFragment;

import app.insets.InsetsListener;
import app.insets.WindowInsetsCompat;

public final class WindowInsetsListener implements InsetsListener {
    public final int resId;

    public WindowInsetsListener(int cx) {
        this.resId = cx;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        return ColorPickerCustomFragment.applyWindowInsets(this.resId, view, insets);
    }
}
