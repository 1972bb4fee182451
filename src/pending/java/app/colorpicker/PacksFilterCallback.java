/*
 * Stateless two-argument callback that casts its inputs to a List and a Boolean and returns the
 * packs fragment's pairing result.
 */
package app.colorpicker;

import java.util.List;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerPacksFragment;

public final class PacksFilterCallback implements BinaryFunction {
    @Override
    public final Object invoke(Object o, Object o2) {
        return ColorPickerPacksFragment.pairPacks((List)o, (Boolean)o2);
    }
}
