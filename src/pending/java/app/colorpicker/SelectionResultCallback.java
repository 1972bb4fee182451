/*
 * Casts each incoming object to ExamItem and passes it, with the stored selection fragment, to
 * renderStateListener, returning that call's result. A value of any other type throws
 * ClassCastException.
 */
package app.colorpicker;

import app.core.ExamItem;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

public final class SelectionResultCallback implements CountCallback {
    public final ColorPickerSelectionFragment fragment;

    public SelectionResultCallback(ColorPickerSelectionFragment colorPickerSelectionFragment) {
        this.fragment = colorPickerSelectionFragment;
    }

    @Override
    public final Object invoke(Object o) {
        return ColorPickerSelectionFragment.renderStateListener(this.fragment, (ExamItem)o);
    }
}
