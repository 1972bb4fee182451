/*
 * Casts its argument to a raw List and forwards it, with the captured fragment, to
 * AgendaFragment.onTestItems. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import java.util.List;

public final class TestItemsCallback implements CountCallback {
    public final AgendaFragment owner;

    public TestItemsCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onTestItems(owner, (List) (Object) a0);
    }
}
