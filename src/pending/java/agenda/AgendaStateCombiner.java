/*
 * Casts six untyped inputs by position to a view state, list, map, map, date and event, and
 * forwards them to AgendaFragment2.createStateFrom. Input of the wrong type at any position throws
 * ClassCastException.
 */
package agenda;

import app.functions.SenaryFunction;
import app.planner.AgendaViewModel;
import zalbevik.android.gradehelper.realm.CalendarEvent;
import j$.time.LocalDate;
import java.util.List;
import java.util.Map;

public final class AgendaStateCombiner implements SenaryFunction {
    @Override
    public final Object apply(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
        return AgendaFragment2.createStateFrom((AgendaViewModel.ViewState) (Object) a0, (List) (Object) a1, (Map) (Object) a2, (Map) (Object) a3, (LocalDate) (Object) a4, (CalendarEvent) (Object) a5);
    }
}
