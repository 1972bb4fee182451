/*
 * Casts five untyped inputs by position to a view state, list, map, map and calendar event, and
 * forwards them to AgendaFragment.createUiState. Input of the wrong type throws
 * ClassCastException.
 */
package agenda;

import app.functions.QuinaryFunction;
import app.planner.AgendaViewModel;
import zalbevik.android.gradehelper.realm.CalendarEvent;
import java.util.List;
import java.util.Map;

public final class UiStateCombiner implements QuinaryFunction {
    @Override
    public final Object apply(Object a0, Object a1, Object a2, Object a3, Object a4) {
        return AgendaFragment.createUiState((AgendaViewModel.ViewState) (Object) a0, (List) (Object) a1, (Map) (Object) a2, (Map) (Object) a3, (CalendarEvent) (Object) a4);
    }
}
