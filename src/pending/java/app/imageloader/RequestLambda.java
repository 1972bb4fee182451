/*
 * Captures nine load collaborators at construction and, when applied, passes them with four call
 * arguments to ImageLoadImpl.request. The call arguments are cast to ModelData, ImageRequest,
 * Composer and Integer, so a mismatched type throws ClassCastException before the request runs.
 */
package app.imageloader;

import kotlin.jvm.functions.Function0;

import app.functions.BinaryFunction;
import app.functions.CountCallback;
import app.functions.QuaternaryFunction;
import app.functions.QuinaryFunction;
import app.imagestate.CacheStrategy;
import app.model.ModelData;
import app.runtime.Composer;
import app.util2.ImageOptions;
import app.util2.ImageRequest;

public final class RequestLambda implements QuaternaryFunction {
    public final CacheStrategy requestKey;
    public final ImageOptions options;
    public final QuaternaryFunction primaryFetch;
    public final QuaternaryFunction fallbackFetch;
    public final Function0 factory;
    public final LoadCallbacks callbackSet;
    public final QuinaryFunction decoder;
    public final CountCallback errorHandler;
    public final BinaryFunction mapper;

    /**
     * Parameters are stored by position. The first QuaternaryFunction becomes primaryFetch and the
     * second becomes fallbackFetch, and the transition handler is stored as errorHandler, so
     * swapping the order of those arguments silently swaps their roles.
     */
    public RequestLambda(CacheStrategy cacheStrategy, ImageOptions imageOptions, QuaternaryFunction quaternaryFunction, QuaternaryFunction quaternaryFunction2, Function0 function0, LoadCallbacks loadCallbackSet, QuinaryFunction quinaryFunction, CountCallback transitionHandler, BinaryFunction function2) {
        this.requestKey = cacheStrategy;
        this.options = imageOptions;
        this.primaryFetch = quaternaryFunction;
        this.fallbackFetch = quaternaryFunction2;
        this.factory = function0;
        this.callbackSet = loadCallbackSet;
        this.decoder = quinaryFunction;
        this.errorHandler = transitionHandler;
        this.mapper = function2;
    }

    @Override
    public final Object apply(Object o, Object o2, Object o3, Object o4) {
        // The stored fields go first, in constructor order, followed by the four cast arguments,
        // matching the order of ImageLoadImpl.request's parameters.
        return ImageLoadImpl.request(this.requestKey, this.options, this.primaryFetch, this.fallbackFetch, this.factory, this.callbackSet, this.decoder, this.errorHandler, this.mapper, (ModelData)o, (ImageRequest)o2, (Composer)o3, (Integer)o4);
    }
}
