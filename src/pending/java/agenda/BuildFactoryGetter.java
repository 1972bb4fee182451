/*
 * Each invoke returns the result of AgendaFragment2.buildFactory, called with the AgendaFragment2
 * instance stored in the repository field.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class BuildFactoryGetter implements Function0 {
    public final AgendaFragment2 repository;

    public BuildFactoryGetter(AgendaFragment2 repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment2.buildFactory(repository);
    }
}
