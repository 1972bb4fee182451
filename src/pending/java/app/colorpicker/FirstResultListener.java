/*
 * Forwards a result key and its Bundle to ColorPickerDialog's first result handler, together with
 * the dialog instance stored at construction.
 */
package app.colorpicker;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class FirstResultListener implements BundleResultListener {
    public final ColorPickerDialog host;

    public FirstResultListener(ColorPickerDialog colorPickerDialog) {
        this.host = colorPickerDialog;
    }

    @Override
    public final void onResult(String string, Bundle bundle) {
        ColorPickerDialog.onFirstResult(this.host, string, bundle);
    }
}
