/*
 * Four-argument adapter that casts its inputs to ModelData, ImageRequest, Composer and Integer. It
 * runs ImageLoadImpl.fetch with the callbacks and options stored at construction and returns that
 * call's result.
 */
package app.imageloader;

import app.functions.QuaternaryFunction;
import app.model.ModelData;
import app.runtime.Composer;
import app.util2.ImageOptions;
import app.util2.ImageRequest;

public final class FetchLambda implements QuaternaryFunction {
    public final LoadCallbacks listener;
    public final ImageOptions options;

    public FetchLambda(LoadCallbacks loadCallbackSet, ImageOptions imageOptions) {
        this.listener = loadCallbackSet;
        this.options = imageOptions;
    }

    @Override
    public final Object apply(Object o, Object o2, Object o3, Object o4) {
        return ImageLoadImpl.fetch(this.listener, this.options, (ModelData)o, (ImageRequest)o2, (Composer)o3, (Integer)o4);
    }
}
