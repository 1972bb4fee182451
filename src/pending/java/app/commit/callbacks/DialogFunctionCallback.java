/*
 * Holds a Function0 rather than a fragment. When invoked, it passes that function and the received
 * Dialog to BaseCommitFragment.onDialogAction.
 */
package app.commit.callbacks;

import android.app.Dialog;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

import kotlin.jvm.functions.Function0;

public final class DialogFunctionCallback implements CountCallback {
    public final Function0 function;

    public DialogFunctionCallback(Function0 function) {
        this.function = function;
    }

    @Override
    public final Object invoke(Object value) {
        // The function is captured at construction, so every invocation reuses it. Only the dialog
        // argument changes from call to call.
        return BaseCommitFragment.onDialogAction(this.function, (Dialog) value);
    }
}
