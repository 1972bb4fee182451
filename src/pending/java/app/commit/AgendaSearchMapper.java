/*
 * Casts its argument to a String and returns the result of
 * AgendaFragment.initSearchListener$lambda$8 for the held fragment and that text. A non-null
 * non-String argument throws ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;

import app.functions.CountCallback;

public final class AgendaSearchMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaSearchMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.initSearchListener$lambda$8(this.owner, (String) obj);
    }
}
