package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call bound to a cloud sync preference fragment. Invoke takes no input and returns
 * CloudSyncPreferenceFragment.cloudSyncFactoryOf for it.
 */
public final class ReminderInitSupplier implements Function0 {
    public final CloudSyncPreferenceFragment reminders;

    public ReminderInitSupplier(CloudSyncPreferenceFragment reminders) {
        this.reminders = reminders;
    }

    @Override
    public final Object invoke() {
        return CloudSyncPreferenceFragment.cloudSyncFactoryOf(reminders);
    }
}
