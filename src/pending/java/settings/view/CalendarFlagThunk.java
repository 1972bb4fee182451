/*
 * Captures a boolean and a CloudSyncPreferenceFragment. Each no-argument call passes them, boolean
 * first, to CloudSyncViews.onCloudSyncAction and returns the result.
 */
package settings.view;

import kotlin.jvm.functions.Function0;
import settings.view2.CloudSyncPreferenceFragment;

public final class CalendarFlagThunk implements Function0 {
    public final boolean enabled;
    public final CloudSyncPreferenceFragment source;

    public CalendarFlagThunk(boolean enabled, CloudSyncPreferenceFragment source) {
        this.enabled = enabled;
        this.source = source;
    }

    public final Object invoke() {
        return CloudSyncViews.onCloudSyncAction(this.enabled, this.source);
    }
}
