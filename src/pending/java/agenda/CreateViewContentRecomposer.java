/*
 * Two-argument function that casts its inputs to a Composer and an Integer, then forwards them
 * after the captured bottom sheet to SettingsBottomSheet.onCreateViewContent.
 */
package agenda;

import app.compose.runtime.Composer;
import app.functions.BinaryFunction;

public final class CreateViewContentRecomposer implements BinaryFunction {
    public final SettingsBottomSheet owner;

    public CreateViewContentRecomposer(SettingsBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        return SettingsBottomSheet.onCreateViewContent(owner, (Composer) (Object) a0, (Integer) (Object) a1);
    }
}
