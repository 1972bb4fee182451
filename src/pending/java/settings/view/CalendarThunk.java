/*
 * Captures a CloudSyncPreferenceFragment. Each no-argument call passes it to
 * CloudSyncViews.startSyncAction and returns that result.
 */
package settings.view;

import kotlin.jvm.functions.Function0;
import settings.view2.CloudSyncPreferenceFragment;

public final class CalendarThunk implements Function0 {
    public final CloudSyncPreferenceFragment source;

    public CalendarThunk(CloudSyncPreferenceFragment source) {
        this.source = source;
    }

    public final Object invoke() {
        return CloudSyncViews.startSyncAction(this.source);
    }
}
