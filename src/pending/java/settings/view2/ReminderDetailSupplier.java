package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 bound to a cloud sync preference fragment. Each invoke returns
 * CloudSyncPreferenceFragment.settingsFactoryOf for that fragment, so the call is put off until
 * invoke.
 */
public final class ReminderDetailSupplier implements Function0 {
    public final CloudSyncPreferenceFragment reminders;

    public ReminderDetailSupplier(CloudSyncPreferenceFragment reminders) {
        this.reminders = reminders;
    }

    @Override
    public final Object invoke() {
        return CloudSyncPreferenceFragment.settingsFactoryOf(reminders);
    }
}
