/*
 * Two-argument callback that casts its inputs to Integer and Boolean and passes them, with the
 * stored dialog, to the dialog's toggle handler.
 */
package app.colorpicker;

import app.functions.BinaryFunction;

public final class ToggleCallback implements BinaryFunction {
    public final ColorPickerDialog host;

    public ToggleCallback(ColorPickerDialog colorPickerDialog) {
        this.host = colorPickerDialog;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ColorPickerDialog.onToggle(this.host, (Integer)o, (Boolean)o2);
    }
}
