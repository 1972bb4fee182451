/*
 * Three-argument adapter that casts its inputs to ImageResult, Composer and Integer. It calls
 * ImageLoadImpl.loadCallback with the factory, options and callback stored at construction and
 * returns that result.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

import app.functions.BinaryFunction;
import app.functions.TernaryFunction;
import app.result.ImageResult;
import app.runtime.Composer;
import app.util2.ImageOptions;

public final class LoadCallback implements TernaryFunction {
    public final Function0 factory;
    public final ImageOptions options;
    public final BinaryFunction callback;

    /**
     * The arguments are stored as given, without null checks. The retry handler is kept in the
     * field named callback.
     */
    public LoadCallback(Function0 factoryProvider, ImageOptions options, BinaryFunction retryHandler) {
        this.factory = factoryProvider;
        this.options = options;
        this.callback = retryHandler;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        return ImageLoadImpl.loadCallback(this.factory, this.options, this.callback, (ImageResult)o, (Composer)o2, (Integer)o3);
    }
}
