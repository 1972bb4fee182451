package settings.view2;

import java.util.Set;

/**
 * One-argument callback that casts its argument to a raw Set. It passes that Set with the held
 * fragment to NotificationPreferenceFragment.onDaysOfWeekChangedBridge and returns the result.
 */
public final class NotificationSetFunction implements cn.k_2 {
    public final NotificationPreferenceFragment notifications;

    public NotificationSetFunction(NotificationPreferenceFragment notifications) {
        this.notifications = notifications;
    }

    @Override
    public final Object invoke(Object p1) {
        return NotificationPreferenceFragment.onDaysOfWeekChangedBridge(notifications, (Set) p1);
    }
}
