/*
 * Supplier used by ImageLoadingProviders for its loader provider; it returns getLoader's value.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

public final class LoaderProviderSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ImageLoadingProviders.getLoader();
    }
}
