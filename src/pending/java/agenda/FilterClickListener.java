/*
 * No-argument action that calls SettingsBottomSheetViews.openSettings with the view model captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class FilterClickListener implements Function0 {
    public final AgendaViewModel owner;

    public FilterClickListener(AgendaViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetViews.openSettings(owner);
    }
}
