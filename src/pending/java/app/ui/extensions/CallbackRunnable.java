/*
 * Runnable wrapper that passes the stored Function0 to ViewExtensionsKt.runCallback when run, so a
 * Kotlin function can be posted as a Runnable.
 */
package app.ui.extensions;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {

    public final Function0 callback;

    public CallbackRunnable(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ViewExtensionsKt.runCallback(callback);
    }
}
