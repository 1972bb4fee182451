/*
 * No-argument action that calls SettingsBottomSheet.onNextMonthFilterClick with the sheet captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class NextMonthFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public NextMonthFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onNextMonthFilterClick(owner);
    }
}
