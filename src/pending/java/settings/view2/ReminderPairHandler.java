package settings.view2;

/**
 * Two-argument callback that casts its arguments to y0.o_2 and Integer. It returns
 * CloudSyncPreferenceFragment.content for the held fragment and those values.
 */
public final class ReminderPairHandler implements cn.o_2 {
    public final CloudSyncPreferenceFragment reminders;

    public ReminderPairHandler(CloudSyncPreferenceFragment reminders) {
        this.reminders = reminders;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return CloudSyncPreferenceFragment.content(reminders, (y0.o_2) p1, (Integer) p2);
    }
}
