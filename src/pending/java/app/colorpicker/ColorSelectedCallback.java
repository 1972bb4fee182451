/*
 * Adapts a one-argument callback to the custom color fragment. The incoming value is cast to
 * Integer and passed, with the stored fragment, to its static color-selected handler.
 */
package app.colorpicker;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerCustomFragment;

public final class ColorSelectedCallback implements CountCallback {
    public final ColorPickerCustomFragment fragment;

    public ColorSelectedCallback(ColorPickerCustomFragment colorPickerCustomFragment) {
        this.fragment = colorPickerCustomFragment;
    }

    @Override
    public final Object invoke(Object o) {
        return ColorPickerCustomFragment.onColorSelected(this.fragment, (Integer)o);
    }
}
