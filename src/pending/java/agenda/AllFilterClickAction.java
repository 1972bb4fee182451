/*
 * No-argument action that calls SettingsBottomSheet.onAllFilterClick with the sheet captured at
 * construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class AllFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public AllFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onAllFilterClick(owner);
    }
}
