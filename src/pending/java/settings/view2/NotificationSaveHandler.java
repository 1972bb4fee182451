package settings.view2;

/**
 * Two-argument callback whose invoke casts its arguments to y0.o_2 and Integer. It returns
 * NotificationPreferenceFragment.defaultContentBridge for the held fragment and those values.
 */
public final class NotificationSaveHandler implements cn.o_2 {
    public final NotificationPreferenceFragment notifications;

    public NotificationSaveHandler(NotificationPreferenceFragment notifications) {
        this.notifications = notifications;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return NotificationPreferenceFragment.defaultContentBridge(notifications, (y0.o_2) p1, (Integer) p2);
    }
}
