/*
 * Captures a CloudSyncPreferenceFragment and a Modifier. Each three-argument call casts the item
 * scope, composer and changed value, then forwards everything to
 * CloudSyncViews.syncSectionAnimated.
 */
package settings.view;

import animation.ItemScope;
import app.functions.TernaryFunction;
import runtime.Composer;
import settings.view2.CloudSyncPreferenceFragment;
import ui.Modifier;

public final class CalendarTripleLambda implements TernaryFunction {
    public final CloudSyncPreferenceFragment source;
    public final Modifier scope;

    public CalendarTripleLambda(CloudSyncPreferenceFragment source, Modifier scope) {
        this.source = source;
        this.scope = scope;
    }

    /**
     * The first argument must be an ItemScope. Only the fragment and modifier are captured;
     * everything else comes per call.
     */
    public final Object invoke(Object itemScope, Object composer, Object changed) {
        return CloudSyncViews.syncSectionAnimated(this.source, this.scope, (ItemScope)itemScope, (Composer)composer, (Integer)changed);
    }
}
