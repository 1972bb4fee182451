/*
 * Stores a bottom sheet, a modifier and two ints, position and count. Invoking it with a composer
 * and an Integer calls SettingsBottomSheet.mainViewWrapper with the four stored values first, in
 * constructor order, followed by the two cast inputs.
 */
package agenda;

import app.compose.runtime.Composer;
import app.compose.ui.Modifier;
import app.functions.BinaryFunction;

public final class MainViewWrapperRecomposer implements BinaryFunction {
    public final SettingsBottomSheet owner;
    public final Modifier config;
    public final int position;
    public final int count;

    public MainViewWrapperRecomposer(SettingsBottomSheet owner, Modifier config, int position, int count) {
        this.owner = owner;
        this.config = config;
        this.position = position;
        this.count = count;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        return SettingsBottomSheet.mainViewWrapper(owner, config, position, count, (Composer) (Object) a0, (Integer) (Object) a1);
    }
}
