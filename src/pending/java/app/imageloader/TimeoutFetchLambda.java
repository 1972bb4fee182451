/*
 * Holds a timeout, a source fetch, options, a second fetch and a retry count. On invoke it passes
 * them, with a Composer and an Integer, to ImageLoadImpl.timeoutFetch and returns the result.
 */
package app.imageloader;

import app.functions.BinaryFunction;
import app.runtime.Composer;
import app.util2.ImageFetch;
import app.util2.ImageOptions;

public final class TimeoutFetchLambda implements BinaryFunction {
    public final long timeout;
    public final ImageFetch source;
    public final ImageOptions options;
    public final ImageFetch fallback;
    public final int retries;

    /**
     * The long value is stored unchanged; no unit conversion happens here, so its meaning is
     * whatever timeoutFetch makes of it.
     */
    public TimeoutFetchLambda(long timeoutSeconds, ImageFetch original, ImageOptions imageOptions, ImageFetch imageFetch, int retryCount) {
        this.timeout = timeoutSeconds;
        this.source = original;
        this.options = imageOptions;
        this.fallback = imageFetch;
        this.retries = retryCount;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ImageLoadImpl.timeoutFetch(this.timeout, this.source, this.options, this.fallback, this.retries, (Composer)o, (Integer)o2);
    }
}
