/*
 * Captures a modifier, a view model and a compose state. On each invoke it casts its three inputs
 * to a lazy item scope, a composer and an Integer, then passes all six to
 * SettingsBottomSheetViews.filterVisibilityContentAt, captured values first.
 */
package agenda;

import app.compose.lazy.LazyItemScope;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposeState;
import app.compose.ui.Modifier;
import app.functions.TernaryFunction;

public final class FilterContentLambda implements TernaryFunction {
    public final Modifier config;
    public final AgendaViewModel owner;
    public final ComposeState date;

    public FilterContentLambda(Modifier config, AgendaViewModel owner, ComposeState date) {
        this.config = config;
        this.owner = owner;
        this.date = date;
    }

    @Override
    public final Object invoke(Object a0, Object a1, Object a2) {
        return SettingsBottomSheetViews.filterVisibilityContentAt(config, owner, date, (LazyItemScope) (Object) a0, (Composer) (Object) a1, (Integer) (Object) a2);
    }
}
