/*
 * Casts its input to ImageModel and returns ImageLoadImpl.model's result for it.
 */
package app.imageloader;

import app.functions.CountCallback;

public final class ModelLambda implements CountCallback {
    @Override
    public final Object invoke(Object o) {
        return ImageLoadImpl.model((ImageModel)o);
    }
}
