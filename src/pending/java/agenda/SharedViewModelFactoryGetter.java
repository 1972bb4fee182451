/*
 * Supplies a shared view-model factory on demand. Each invoke calls
 * AgendaFragment.createSharedViewModelFactory with the captured fragment.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class SharedViewModelFactoryGetter implements Function0 {
    public final AgendaFragment owner;

    public SharedViewModelFactoryGetter(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.createSharedViewModelFactory(owner);
    }
}
