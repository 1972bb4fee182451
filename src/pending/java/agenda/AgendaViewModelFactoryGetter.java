/*
 * Supplies a view-model factory on demand. Each invoke calls
 * AgendaFragment.createAgendaViewModelFactory with the fragment captured at construction and
 * returns its result.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class AgendaViewModelFactoryGetter implements Function0 {
    public final AgendaFragment owner;

    public AgendaViewModelFactoryGetter(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.createAgendaViewModelFactory(owner);
    }
}
