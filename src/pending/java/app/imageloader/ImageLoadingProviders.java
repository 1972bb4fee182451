/*
 * Holds three lazily wrapped providers, one each for a tracker, a loader and a request manager,
 * all created once when the class initializes. Each provider's supplier calls back into the
 * matching public getter here, and each getter returns the null from its private create method.
 */
package app.imageloader;

import com.bumptech.glide.l_2;

import app.request.Tracker;
import app.runtime.ComposeLazy;
import app.runtime.CustomClickListener;

public abstract class ImageLoadingProviders {
    private static final CustomClickListener trackerProvider;
    private static final CustomClickListener loaderProvider;
    private static final CustomClickListener requestManagerProvider;

    public static com.bumptech.glide.m_2 getRequestManager() {
        return createRequestManager();
    }

    public static l_2 getLoader() {
        return createLoader();
    }

    public static Tracker getTracker() {
        return createTracker();
    }

    // Defaults are empty until a value is provided further up.
    private static final com.bumptech.glide.m_2 createRequestManager() {
        return null;
    }

    private static final l_2 createLoader() {
        return null;
    }

    private static final Tracker createTracker() {
        return null;
    }

    public static final CustomClickListener getLoaderProvider() {
        return loaderProvider;
    }

    public static final CustomClickListener getRequestManagerProvider() {
        return requestManagerProvider;
    }

    public static final CustomClickListener getTrackerProvider() {
        return trackerProvider;
    }

    static {
        // Every supplier's invoke calls the matching public getter of this class, so each of the
        // three providers produces the null default from its create method rather than an object
        // built elsewhere.
        trackerProvider = ComposeLazy.lazy(new TrackerProviderSupplier());
        loaderProvider = ComposeLazy.lazy(new LoaderProviderSupplier());
        requestManagerProvider = ComposeLazy.lazy(new RequestManagerSupplier());
    }
}
