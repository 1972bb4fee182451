/*
 * Forwards the dialog's show event to a static handler on ColorPickerDialog, keeping no state.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ColorPickerDialog.onDialogShow(dialogInterface);
    }
}
