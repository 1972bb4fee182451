/*
 * No-argument action that calls SettingsBottomSheet.onNext7DaysFilterClick with the sheet captured
 * at construction and returns that call's result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class Next7DaysFilterClickAction implements Function0 {
    public final SettingsBottomSheet owner;

    public Next7DaysFilterClickAction(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.onNext7DaysFilterClick(owner);
    }
}
