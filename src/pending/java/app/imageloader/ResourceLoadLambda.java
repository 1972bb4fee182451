/*
 * Captures the settings for one resource load. When invoked with a Composer and an Integer, it
 * passes all of them to ImageLoadImpl.resourceLoad and returns the result.
 */
package app.imageloader;

import app.functions.BinaryFunction;
import app.functions.QuaternaryFunction;
import app.runtime.Composer;
import app.ui.Modifier;
import app.util2.ImageFetch;
import app.util2.ImageOptions;

public final class ResourceLoadLambda implements BinaryFunction {
    public final ImageFetch cacheKey;
    public final Modifier loadContext;
    public final ImageOptions options;
    public final LoadCallbacks listener;
    public final boolean isCached;
    public final ImageFetch source;
    public final ImageFetch fallback;
    public final QuaternaryFunction errorHandler;
    public final int width;
    public final int height;

    /**
     * Arguments are stored by position, not by name: croppedResource becomes isCached, aspectRatio
     * becomes width and component becomes height. The three ImageFetch values fill cacheKey,
     * source and fallback, in that order.
     */
    public ResourceLoadLambda(ImageFetch imageFetch, Modifier modifier, ImageOptions imageOptions, LoadCallbacks loadCallbackSet, boolean croppedResource, ImageFetch imageFetch2, ImageFetch imageFetch3, QuaternaryFunction quaternaryFunction, int aspectRatio, int component) {
        this.cacheKey = imageFetch;
        this.loadContext = modifier;
        this.options = imageOptions;
        this.listener = loadCallbackSet;
        this.isCached = croppedResource;
        this.source = imageFetch2;
        this.fallback = imageFetch3;
        this.errorHandler = quaternaryFunction;
        this.width = aspectRatio;
        this.height = component;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Fields are passed in constructor order, with the two cast arguments last. A caller that
        // reorders the three ImageFetch arguments changes which fetch resourceLoad receives in
        // each position.
        return ImageLoadImpl.resourceLoad(this.cacheKey, this.loadContext, this.options, this.listener, this.isCached, this.source, this.fallback, this.errorHandler, this.width, this.height, (Composer)o, (Integer)o2);
    }
}
