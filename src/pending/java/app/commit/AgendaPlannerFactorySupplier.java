/*
 * Supplier with no arguments. Each invoke returns the result of
 * AgendaFragment.plannerFactory$lambda$0 for the fragment held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;

import kotlin.jvm.functions.Function0;

public final class AgendaPlannerFactorySupplier implements Function0 {
    public final AgendaFragment owner;

    public AgendaPlannerFactorySupplier(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.plannerFactory$lambda$0(this.owner);
    }
}
