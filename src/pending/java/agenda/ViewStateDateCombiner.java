/*
 * Casts two inputs to a view state and a LocalDate, in that order, and combines them through
 * AgendaFragment.createViewStateDate.
 */
package agenda;

import app.functions.BinaryFunction;
import app.planner.AgendaViewModel;
import j$.time.LocalDate;

public final class ViewStateDateCombiner implements BinaryFunction {
    @Override
    public final Object invoke(Object a0, Object a1) {
        return AgendaFragment.createViewStateDate((AgendaViewModel.ViewState) (Object) a0, (LocalDate) (Object) a1);
    }
}
