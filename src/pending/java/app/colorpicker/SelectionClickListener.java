/*
 * Click listener that sends the clicked view and the stored selection fragment to the fragment's
 * static onBillingClick handler. It keeps no other state and returns nothing.
 */
package app.colorpicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

public final class SelectionClickListener implements View.OnClickListener {
    public final ColorPickerSelectionFragment fragment;

    public SelectionClickListener(ColorPickerSelectionFragment colorPickerSelectionFragment) {
        this.fragment = colorPickerSelectionFragment;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerSelectionFragment.onBillingClick(this.fragment, view);
    }
}
