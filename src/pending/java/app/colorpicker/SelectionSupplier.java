/*
 * Supplies the ViewModel factory for the selection fragment on demand. Each invoke calls the
 * fragment's static factory method with the fragment stored at construction.
 */
package app.colorpicker;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

import kotlin.jvm.functions.Function0;

public final class SelectionSupplier implements Function0 {
    public final ColorPickerSelectionFragment fragment;

    public SelectionSupplier(ColorPickerSelectionFragment colorPickerSelectionFragment) {
        this.fragment = colorPickerSelectionFragment;
    }

    @Override
    public final Object invoke() {
        return ColorPickerSelectionFragment.viewModelFactoryFor(this.fragment);
    }
}
