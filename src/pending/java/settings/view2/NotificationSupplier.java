package settings.view2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that takes no input. Each time it is invoked, it returns what
 * NotificationPreferenceFragment.onMaxMinutesChangedBridge yields for the fragment captured at
 * construction.
 */
public final class NotificationSupplier implements Function0 {
    public final NotificationPreferenceFragment notifications;

    public NotificationSupplier(NotificationPreferenceFragment notifications) {
        this.notifications = notifications;
    }

    @Override
    public final Object invoke() {
        return NotificationPreferenceFragment.onMaxMinutesChangedBridge(notifications);
    }
}
