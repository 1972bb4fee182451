/*
 * Receives each state value as an untyped object and casts it to ExamItem. It passes that value,
 * with the stored packs fragment, to the fragment's result handler and returns the handler's
 * result.
 */
package app.colorpicker;

import app.core.ExamItem;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerPacksFragment;

public final class PacksResultCallback implements CountCallback {
    public final ColorPickerPacksFragment fragment;

    public PacksResultCallback(ColorPickerPacksFragment colorPickerPacksFragment) {
        this.fragment = colorPickerPacksFragment;
    }

    @Override
    public final Object invoke(Object o) {
        return ColorPickerPacksFragment.onPacksResult(this.fragment, (ExamItem)o);
    }
}
