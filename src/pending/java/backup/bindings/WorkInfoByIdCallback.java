/*
 * Callback holding an Application. invoke casts its argument to a UUID and returns
 * WorkLookup.workInfoById for that application and id.
 */
package backup.bindings;

import android.app.Application;

import java.util.UUID;

import callbacks.CountCallback;

public final class WorkInfoByIdCallback
implements CountCallback {
    public final Application application;

    public WorkInfoByIdCallback(Application application) {
        this.application = application;
    }

    @Override
    public final Object invoke(Object object) {
        return WorkLookup.workInfoById(this.application, (UUID)object);
    }
}
