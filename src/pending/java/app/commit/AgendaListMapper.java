/*
 * Casts its argument to a List and returns the result of AgendaFragment.setupObservers$lambda$0
 * for the held fragment and that list. A non-null non-List argument throws ClassCastException.
 */
package app.commit;

import java.util.List;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.AgendaFragment;

public final class AgendaListMapper implements CountCallback {
    public final AgendaFragment owner;

    public AgendaListMapper(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return AgendaFragment.setupObservers$lambda$0(this.owner, (List) obj);
    }
}
