/*
 * Supplies the ViewModel factory for the packs fragment on demand. Each invoke calls the
 * fragment's static factory method with the fragment stored at construction.
 */
package app.colorpicker;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerPacksFragment;

import kotlin.jvm.functions.Function0;

public final class PackListSupplier implements Function0 {
    public final ColorPickerPacksFragment fragment;

    public PackListSupplier(ColorPickerPacksFragment colorPickerPacksFragment) {
        this.fragment = colorPickerPacksFragment;
    }

    @Override
    public final Object invoke() {
        return ColorPickerPacksFragment.createViewModelFactory(this.fragment);
    }
}
