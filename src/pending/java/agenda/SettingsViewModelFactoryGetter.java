/*
 * Supplies a factory on demand. Each invoke calls SettingsBottomSheet.viewModelFactoryProvider
 * with the sheet captured at construction.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class SettingsViewModelFactoryGetter implements Function0 {
    public final SettingsBottomSheet owner;

    public SettingsViewModelFactoryGetter(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheet.viewModelFactoryProvider(owner);
    }
}
