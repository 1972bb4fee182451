/*
 * No-argument action that calls SettingsBottomSheet.onTomorrowFilterClick with the sheet captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class TomorrowFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public TomorrowFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onTomorrowFilterClick(owner);
    }
}
