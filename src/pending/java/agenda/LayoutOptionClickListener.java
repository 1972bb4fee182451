/*
 * Binds one app.planner view mode, along with a view model and a compose state. The no-argument
 * invoke then calls SettingsBottomSheetViews.setLayoutFilterAction for that mode. Because the mode
 * field is final, each instance serves exactly one mode.
 */
package agenda;

import app.compose.runtime.ComposeState;
import kotlin.jvm.functions.Function0;

public final class LayoutOptionClickListener implements Function0 {
    public final AgendaViewModel owner;
    public final app.planner.AgendaViewModel.ViewMode source;
    public final ComposeState date;

    public LayoutOptionClickListener(AgendaViewModel owner, app.planner.AgendaViewModel.ViewMode source, ComposeState date) {
        this.owner = owner;
        this.source = source;
        this.date = date;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetViews.setLayoutFilterAction(owner, source, date);
    }
}
