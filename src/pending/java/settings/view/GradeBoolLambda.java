/*
 * Captures a NotificationPreferenceFragment. Each one-argument call casts its argument to Boolean
 * and passes both to NotificationViews.setClassAlertsEnabled.
 */
package settings.view;

import app.functions.CountCallback;
import settings.view2.NotificationPreferenceFragment;

public final class GradeBoolLambda implements CountCallback {
    public final NotificationPreferenceFragment source;

    public GradeBoolLambda(NotificationPreferenceFragment source) {
        this.source = source;
    }

    /**
     * A non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object checked) {
        return NotificationViews.setClassAlertsEnabled(this.source, (Boolean)checked);
    }
}
