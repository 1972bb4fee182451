/*
 * Each invoke returns the result of AgendaFragment2.buildAgendaFactory, called with the
 * AgendaFragment2 instance stored in the repository field at construction.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class BuildAgendaFactoryGetter implements Function0 {
    public final AgendaFragment2 repository;

    public BuildAgendaFactoryGetter(AgendaFragment2 repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment2.buildAgendaFactory(repository);
    }
}
