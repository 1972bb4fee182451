/*
 * Callback holding an Application. invoke casts its argument to a UUID and returns the result of
 * WorkLookup.workStatusById for that application and id.
 */
package backup.bindings;

import android.app.Application;

import java.util.UUID;

import callbacks.CountCallback;

public final class WorkStatusByIdCallback
implements CountCallback {
    public final Application application;

    public WorkStatusByIdCallback(Application application) {
        this.application = application;
    }

    @Override
    public final Object invoke(Object object) {
        return WorkLookup.workStatusById(this.application, (UUID)object);
    }
}
