/*
 * Supplies a board view-model factory on demand. Each invoke calls
 * AgendaFragment.createBoardViewModelFactory with the fragment captured at construction.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class BoardViewModelFactoryGetter implements Function0 {
    public final AgendaFragment owner;

    public BoardViewModelFactoryGetter(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.createBoardViewModelFactory(owner);
    }
}
