/*
 * Supplier for ImageLoadingProviders' request manager provider; it returns getRequestManager's
 * value.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

public final class RequestManagerSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ImageLoadingProviders.getRequestManager();
    }
}
