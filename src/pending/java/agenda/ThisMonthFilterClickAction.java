/*
 * No-argument action that calls SettingsBottomSheet.onThisMonthFilterClick with the sheet captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class ThisMonthFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public ThisMonthFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onThisMonthFilterClick(owner);
    }
}
