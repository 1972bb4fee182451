/*
 * Casts its argument to a String and returns the result of AgendaFragment.updateFilters$lambda$6
 * for the held fragment and that text. A non-null non-String argument throws ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;

import app.functions.CountCallback;

public final class AgendaStringFilterMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaStringFilterMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.updateFilters$lambda$6(this.owner, (String) obj);
    }
}
