/*
 * No-argument action that calls SettingsBottomSheet.onYesterdayFilterClick with the sheet captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class YesterdayFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public YesterdayFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onYesterdayFilterClick(owner);
    }
}
