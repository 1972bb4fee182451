/*
 * No-argument action that calls SettingsBottomSheet.onTodayFilterClick with the captured sheet and
 * returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class TodayFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public TodayFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onTodayFilterClick(owner);
    }
}
