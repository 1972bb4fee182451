/*
 * Holds a view model, a modifier and an int. Invoking it with a composer and an Integer calls
 * SettingsBottomSheetViews.viewSectionAt with all five arguments, stored values first.
 */
package agenda;

import app.compose.runtime.Composer;
import app.compose.ui.Modifier;
import app.functions.BinaryFunction;

public final class ViewSectionRecomposer implements BinaryFunction {
    public final AgendaViewModel owner;
    public final Modifier config;
    public final int position;

    public ViewSectionRecomposer(AgendaViewModel owner, Modifier config, int position) {
        this.owner = owner;
        this.config = config;
        this.position = position;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        return SettingsBottomSheetViews.viewSectionAt(owner, config, position, (Composer) (Object) a0, (Integer) (Object) a1);
    }
}
