/*
 * Supplier with no arguments. Each invoke returns the result of
 * AgendaFragment.factory_delegate$lambda$0 for the fragment held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;

import kotlin.jvm.functions.Function0;

public final class AgendaFactorySupplier implements Function0 {
    public final AgendaFragment owner;

    public AgendaFactorySupplier(AgendaFragment agendaFragment) {
        this.owner = agendaFragment;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.factory_delegate$lambda$0(this.owner);
    }
}
