/*
 * Casts its argument to an Integer and returns the result of
 * EventFragment.subscribeToEvent$lambda$1 for the held fragment and that value. A non-null
 * non-Integer argument throws ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.EventFragment;

import app.functions.CountCallback;

public final class EventIntMapper implements CountCallback {
    public final EventFragment fragment;

    public EventIntMapper(EventFragment eventFragment) {
        this.fragment = eventFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return EventFragment.subscribeToEvent$lambda$1(this.fragment, (Integer) obj);
    }
}
