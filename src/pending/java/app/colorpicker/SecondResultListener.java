/*
 * Forwards a result key and its Bundle to ColorPickerDialog's second result handler, together with
 * the dialog instance stored at construction.
 */
package app.colorpicker;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class SecondResultListener implements BundleResultListener {
    public final ColorPickerDialog host;

    public SecondResultListener(ColorPickerDialog colorPickerDialog) {
        this.host = colorPickerDialog;
    }

    @Override
    public final void onResult(String string, Bundle bundle) {
        ColorPickerDialog.onSecondResult(this.host, string, bundle);
    }
}
