/*
 * Stateless two-argument adapter that casts a list and an AgendaViewModel.ViewState and forwards
 * them to filterEvents.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class ListItemFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return AgendaViewModel.filterEvents((List) first, (AgendaViewModel.ViewState) second);
    }
}
