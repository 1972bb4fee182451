/*
 * Supplier for ImageLoadingProviders' tracker provider; it returns getTracker's value.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

public final class TrackerProviderSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ImageLoadingProviders.getTracker();
    }
}
