/*
 * Captures a NotificationPreferenceFragment. Each no-argument call passes it to
 * NotificationViews.clearTaskAlerts and returns that result.
 */
package settings.view;

import kotlin.jvm.functions.Function0;
import settings.view2.NotificationPreferenceFragment;

public final class GradeThunk implements Function0 {
    public final NotificationPreferenceFragment source;

    public GradeThunk(NotificationPreferenceFragment source) {
        this.source = source;
    }

    public final Object invoke() {
        return NotificationViews.clearTaskAlerts(this.source);
    }
}
