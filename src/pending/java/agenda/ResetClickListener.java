/*
 * No-argument action that calls SettingsBottomSheetViews.resetFilters with the view model captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class ResetClickListener implements Function0 {
    public final AgendaViewModel owner;

    public ResetClickListener(AgendaViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetViews.resetFilters(owner);
    }
}
