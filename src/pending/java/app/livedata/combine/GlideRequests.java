/*
 * Returns the context's request manager, cast to AppRequestManager.
 */
package app.livedata.combine;

import android.content.Context;

public abstract class GlideRequests {

    public static AppRequestManager getRequestManager(Context context) {
        return (AppRequestManager) com.bumptech.glide.c_2.t(context);
    }
}
