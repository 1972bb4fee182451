/*
 * Captures a CloudSyncPreferenceFragment, a Modifier and two ints. Each two-argument call renders
 * through CloudSyncViews.showSyncSection and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import runtime.Composer;
import settings.view2.CloudSyncPreferenceFragment;
import ui.Modifier;

public final class CalendarRangeLambda implements BinaryFunction {
    public final CloudSyncPreferenceFragment source;
    public final Modifier scope;
    public final int first;
    public final int second;

    public CalendarRangeLambda(CloudSyncPreferenceFragment source, Modifier scope, int first, int second) {
        this.source = source;
        this.scope = scope;
        this.first = first;
        this.second = second;
    }

    /**
     * The composer must be a Composer and changed an Integer, otherwise the casts throw
     * ClassCastException.
     */
    public final Object invoke(Object composer, Object changed) {
        return CloudSyncViews.showSyncSection(this.source, this.scope, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
