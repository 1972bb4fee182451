package settings.view2;

/**
 * Two-argument callback that returns CloudSyncPreferenceFragment.mainViewWrapper for the held
 * fragment and its arguments cast to y0.o_2 and Integer.
 */
public final class ReminderUpdateHandler implements cn.o_2 {
    public final CloudSyncPreferenceFragment reminders;

    public ReminderUpdateHandler(CloudSyncPreferenceFragment reminders) {
        this.reminders = reminders;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return CloudSyncPreferenceFragment.mainViewWrapper(reminders, (y0.o_2) p1, (Integer) p2);
    }
}
