/*
 * Holds the preference keys, default values, notification channel and category identifiers, and
 * timing constants shared inside the notifications package; being package-private, they are
 * visible only to classes in that package.
 */
package zalbevik.android.gradehelper.notifications;

class Values {
    static final String PREF_SOUND_ENABLED = "NOTIFICATION_SOUNDS_ENABLED";
    static final String PREF_VIBRATION_ENABLED = "NOTIFICATION_VIBRATION_ENABLED";
    static final String PREF_SCHEDULE = "pref_notifications_schedule";
    static final String PREF_EXCLUDED_DAYS = "pref_notifications_excluded_days";

    static final String PREF_LAST_NOTIFICATION_TIME = "pref_notifications_last_notification_time";

    static final String PREF_NOTIFICATION_CATEGORIES = "pref_notifications_categories";
    static final boolean DEF_SOUND_ENABLED = true;

    static final boolean DEF_VIBRATION_ENABLED = true;

    static final String PREF_MAX_MINUTES_TO_UPCOMING_CLASS = "pref_max_minutes_to_upcoming_class";

    static final int DEF_MAX_MINUTES_TO_UPCOMING_CLASS = 15;

    static final String PREF_AGENDA_EMPTY_NOTIFICATION_ENABLED = "pref_agenda_empty_notification_enabled";

    static final boolean DEF_AGENDA_EMPTY_NOTIFICATION_ENABLED = true;

    final static String ID_CHANNEL_AGENDA = "ch_agenda";
    final static String ID_CHANNEL_TIMETABLE = "ch_timetable";

    final static String CATEGORY_AGENDA = "category_agenda";
    final static String CATEGORY_TIMETABLE = "category_timetable";

    /**
     * Tick period in milliseconds: 90 * 1000 = 90000 ms.
     */
    final static int TICK_INTERVAL = 90 * 1000; //90 seconds
    /**
     * Granularity in milliseconds, so 1000 ms is one second.
     */
    final static int TICK_INTENT_GRANULARITY = 1000; //1 second
}
