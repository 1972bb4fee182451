/*
 * Callback that casts its argument to a dialog and passes it, with the stored callback and
 * adapter, to DaysOfWeekDialogs.setupDialog, returning that call's result.
 */
package app.settings;

import g8.ProgressDialog;

public final class SettingsLambda implements cn.CountCallback {
    public final cn.CountCallback function;
    public final DaysOfWeekDialogs.Adapter holder;

    public SettingsLambda(cn.CountCallback countCallback, DaysOfWeekDialogs.Adapter adapter) {
        this.function = countCallback;
        this.holder = adapter;
    }

    @Override
    public final Object invoke(Object obj) {
        return DaysOfWeekDialogs.setupDialog(this.function, this.holder, (ProgressDialog) obj);
    }
}
