/*
 * Casts its argument to a raw List and forwards it, with the captured fragment, to
 * AgendaFragment.onHomeworkItems. It returns that call's result.
 */
package agenda;

import app.functions.CountCallback;
import java.util.List;

public final class HomeworkItemsCallback implements CountCallback {
    public final AgendaFragment owner;

    public HomeworkItemsCallback(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return AgendaFragment.onHomeworkItems(owner, (List) (Object) a0);
    }
}
