/*
 * Two-argument function that casts its inputs to a Composer and an Integer, then forwards them
 * after the captured view model to AgendaViewModel.composeMainViewEntry.
 */
package agenda;

import app.compose.runtime.Composer;
import app.functions.BinaryFunction;

public final class MainViewEntryRecomposer implements BinaryFunction {
    public final AgendaViewModel owner;

    public MainViewEntryRecomposer(AgendaViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        return AgendaViewModel.composeMainViewEntry(owner, (Composer) (Object) a0, (Integer) (Object) a1);
    }
}
