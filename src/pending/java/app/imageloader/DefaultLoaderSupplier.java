/*
 * Stateless supplier that returns the default loader from ImageLoadImpl.Defaults on each call.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

public final class DefaultLoaderSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ImageLoadImpl.Defaults.defaultLoader();
    }
}
