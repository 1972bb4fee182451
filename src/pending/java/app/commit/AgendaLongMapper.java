/*
 * Casts its argument to a Long and returns the result of
 * AgendaFragment.updateHeaderOffset$lambda$7 for the held fragment and that value. A non-null
 * non-Long argument throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.AgendaFragment;

public final class AgendaLongMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaLongMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.updateHeaderOffset$lambda$7(this.owner, (Long) obj);
    }
}
