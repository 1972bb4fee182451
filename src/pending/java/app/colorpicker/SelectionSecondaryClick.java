/*
 * Stateless click listener that passes the clicked view to the selection fragment's static
 * onCustomClick handler.
 */
package app.colorpicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

public final class SelectionSecondaryClick implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ColorPickerSelectionFragment.onCustomClick(view);
    }
}
