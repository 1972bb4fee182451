/*
 * Stateless two-argument callback that casts its inputs to a ColorPack and a Boolean. It returns
 * the state pair built by the selection fragment.
 */
package app.colorpicker;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPack;
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerSelectionFragment;

public final class SelectionCallback implements BinaryFunction {
    @Override
    public final Object invoke(Object o, Object o2) {
        return ColorPickerSelectionFragment.newStatePair((ColorPack)o, (Boolean)o2);
    }
}
