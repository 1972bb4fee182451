package settings.view2;

/**
 * Two-argument callback that forwards the held fragment and its two arguments, cast to y0.o_2 and
 * Integer, to NotificationPreferenceFragment.settingsContentBridge and returns that call's result.
 */
public final class NotificationToggleHandler implements cn.o_2 {
    public final NotificationPreferenceFragment notifications;

    public NotificationToggleHandler(NotificationPreferenceFragment notifications) {
        this.notifications = notifications;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return NotificationPreferenceFragment.settingsContentBridge(notifications, (y0.o_2) p1, (Integer) p2);
    }
}
