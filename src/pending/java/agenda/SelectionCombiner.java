/*
 * Casts two inputs to LocalDate, keeping their order, and combines them through
 * PlannerDayFragment.createSelection.
 */
package agenda;

import app.functions.BinaryFunction;
import j$.time.LocalDate;

public final class SelectionCombiner implements BinaryFunction {
    @Override
    public final Object invoke(Object a0, Object a1) {
        return PlannerDayFragment.createSelection((LocalDate) (Object) a0, (LocalDate) (Object) a1);
    }
}
