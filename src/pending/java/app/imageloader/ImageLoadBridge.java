/*
 * Public entry point for image loading. It forwards every argument, in the same order, to
 * ImageLoadImpl.load without changing any of them.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

import app.functions.BinaryFunction;
import app.functions.CountCallback;
import app.functions.QuaternaryFunction;
import app.functions.QuinaryFunction;
import app.imagestate.CacheStrategy;
import app.layout.ScaleMode;
import app.runtime.Composer;
import app.ui.Modifier;
import app.util2.ImageOptions;

public abstract class ImageLoadBridge {
    /**
     * The providers, handlers and options pass straight through, followed by the composer and the
     * three trailing ints. Callers must therefore supply all of them in exactly the order that
     * ImageLoadImpl.load takes.
     */
    public static final void load(Function0 managerProvider, Modifier modifier, LoadCallbacks listener, BinaryFunction sizeProvider, BinaryFunction dimensionProvider, Function0 loaderProvider, CacheStrategy cacheKey, ImageOptions imageOptions, boolean crossfade, CountCallback transitionHandler, ScaleMode requestListener, QuaternaryFunction errorHandler, QuinaryFunction transformHandler, QuaternaryFunction fallbackHandler, Composer composer, int i3, int i2, int i1) {
        ImageLoadImpl.load(managerProvider, modifier, listener, sizeProvider, dimensionProvider, loaderProvider, cacheKey, imageOptions, crossfade, transitionHandler, requestListener, errorHandler, transformHandler, fallbackHandler, composer, i3, i2, i1);
    }
}
