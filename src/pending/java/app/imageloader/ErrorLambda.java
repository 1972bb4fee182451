/*
 * Wraps an ErrorCallback so that each Throwable it receives is passed, together with that
 * callback, to the default error handler.
 */
package app.imageloader;

import app.functions.CountCallback;

public final class ErrorLambda implements CountCallback {
    public final ErrorCallback callback;

    public ErrorLambda(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        return ImageLoadImpl.Defaults.handleError(this.callback, (Throwable)o);
    }
}
