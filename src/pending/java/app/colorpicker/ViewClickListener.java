/*
 * Click listener that passes each clicked view, with the dialog stored at construction, to
 * ColorPickerDialog's static click handler.
 */
package app.colorpicker;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final ColorPickerDialog host;

    public ViewClickListener(ColorPickerDialog colorPickerDialog) {
        this.host = colorPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog.onViewClick(this.host, view);
    }
}
