package settings.view2;

/**
 * Two-argument callback that captures a notification preference fragment, an m1.n_2 holder and a
 * start and end index. Invoke forwards all of them, with its arguments cast to y0.o_2 and Integer,
 * to NotificationPreferenceFragment.mainViewBridge.
 */
public final class NotificationRangeHandler implements cn.o_2 {
    public final NotificationPreferenceFragment notifications;
    public final m1.n_2 holder;
    public final int startIndex;
    public final int endIndex;

    public NotificationRangeHandler(NotificationPreferenceFragment notifications, m1.n_2 holder, int startIndex, int endIndex) {
        this.notifications = notifications;
        this.holder = holder;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return NotificationPreferenceFragment.mainViewBridge(notifications, holder, startIndex, endIndex, (y0.o_2) p1, (Integer) p2);
    }
}
