/*
 * Receives a Boolean, casts it, and forwards it to
 * SettingsBottomSheetViews.setCompletedVisibleAction together with the view model and compose
 * state captured at construction. It returns that call's result.
 */
package agenda;

import app.compose.runtime.ComposeState;
import app.functions.CountCallback;

public final class CompletedToggleListener implements CountCallback {
    public final AgendaViewModel owner;
    public final ComposeState flag;

    public CompletedToggleListener(AgendaViewModel owner, ComposeState flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object a0) {
        return SettingsBottomSheetViews.setCompletedVisibleAction(owner, flag, (Boolean) (Object) a0);
    }
}
