/*
 * Captures a Modifier, a SettingsViewModel, a long timeout, three Function0 callbacks and two
 * ints. Each two-argument call forwards all of them to TimetableViewsKt.TimetableSection and
 * returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import app.planner.SettingsViewModel;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class TimetableBlockLambda implements BinaryFunction {
    public final Modifier scope;
    public final SettingsViewModel state;
    public final long timeout;
    public final Function0 provider;
    public final Function0 provider2;
    public final Function0 provider3;
    public final int count;
    public final int position;

    public TimetableBlockLambda(Modifier scope, SettingsViewModel state, long timeout, Function0 provider, Function0 provider2, Function0 provider3, int count, int position) {
        this.scope = scope;
        this.state = state;
        this.timeout = timeout;
        this.provider = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.count = count;
        this.position = position;
    }

    /**
     * The callbacks go out in order provider, provider2, provider3, matching the constructor
     * order, so mixing them up at construction swaps their roles. The composer and changed
     * arguments are cast to Composer and Integer.
     */
    public final Object invoke(Object composer, Object changed) {
        return TimetableViewsKt.TimetableSection(this.scope, this.state, this.timeout, this.provider, this.provider2, this.provider3, this.count, this.position, (Composer)composer, (Integer)changed);
    }
}
