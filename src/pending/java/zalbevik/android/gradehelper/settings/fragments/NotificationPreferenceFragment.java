/*
 * Binds the notification settings screen to stored notification settings and back. When the
 * fragment creates its preferences, it inflates the notification XML, looks up each preference by
 * key, attaches a click listener and fills the screen through updateUI. Switch listeners write the
 * new checked state straight to NotificationManager or NotificationSettings. The dialog-backed
 * rows open a dialog, and its positive callback calls updateUI again so the row summaries show the
 * stored values.
 */
package zalbevik.android.gradehelper.settings.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.notifications.DaysDialog;
import zalbevik.android.gradehelper.notifications.MaximumMinutesToUpcomingClassDialog;
import zalbevik.android.gradehelper.notifications.NotificationManager;
import zalbevik.android.gradehelper.notifications.NotificationSettings;
import zalbevik.android.gradehelper.notifications.ScheduleDialog;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationPreferenceFragment extends PreferenceFragmentCompat {

    private SwitchPreferenceCompat prefAgendaEnabled;
    private Preference prefAgendaTime;
    private Preference prefAgendaDays;
    private SwitchPreferenceCompat prefAgendaEmptyNotification;
    private SwitchPreferenceCompat prefTimetableEnabled;
    private Preference prefTimetableMaximumMinutes;
    private SwitchPreferenceCompat prefSound;
    private SwitchPreferenceCompat prefVibration;

    /**
     * Captured once when the preferences are created, so schedule summaries keep this locale even
     * if the app locale changes while the screen is open.
     */
    private Locale mLocale;

    @Override
    public void onCreatePreferencesFix(@Nullable Bundle savedInstanceState, String rootKey) {
        mLocale = MyApplication.getLocale(getActivity());

        // The XML has to be inflated before the lookups below, because findPreference only
        // searches the hierarchy that is already attached.
        addPreferencesFromResource(R.xml.pref_notifications);

        // The XML must declare each key with the matching type; the switch casts fail if a key is
        // bound to a plain Preference.
        prefAgendaEnabled = (SwitchPreferenceCompat) findPreference("pref_agenda_enabled");
        prefAgendaTime = findPreference("pref_agenda_time");
        prefAgendaDays = findPreference("pref_agenda_days");
        prefAgendaEmptyNotification = (SwitchPreferenceCompat) findPreference("pref_agenda_empty_notification_enabled");
        prefTimetableEnabled = (SwitchPreferenceCompat) findPreference("pref_timetable_enabled");
        prefTimetableMaximumMinutes = findPreference("pref_timetable_maximum_minutes");
        prefSound = (SwitchPreferenceCompat) findPreference("pref_enable_sounds");
        prefVibration = (SwitchPreferenceCompat) findPreference("pref_enable_vibration");

        // The listener fields are set when the fragment object is constructed, so they already
        // exist by the time this method registers them.
        prefAgendaEnabled.setOnPreferenceClickListener(agendaEnabledListener);
        prefAgendaTime.setOnPreferenceClickListener(agendaTimeListener);
        prefAgendaDays.setOnPreferenceClickListener(agendaDaysListener);
        prefAgendaEmptyNotification.setOnPreferenceClickListener(agendaEmptyNotificationListener);
        prefTimetableEnabled.setOnPreferenceClickListener(timetableEnabledListener);
        prefTimetableMaximumMinutes.setOnPreferenceClickListener(timetableMaximumMinutes);
        prefSound.setOnPreferenceClickListener(soundListener);
        prefVibration.setOnPreferenceClickListener(vibrationListener);

        // The stored values, not the XML defaults, decide the initial switch states and summaries
        // shown.
        updateUI();
    }

    /**
     * Re-reads every value from NotificationManager and NotificationSettings and overwrites the UI
     * with it; it is safe to call repeatedly, and the dialog callbacks rely on that.
     */
    private void updateUI() {
        prefAgendaEnabled.setChecked(NotificationManager.getAgendaNotificationsEnabled(getActivity()));
        prefAgendaEmptyNotification.setChecked(NotificationSettings.isAgendaEmptyNotificationEnabled(getActivity()));
        // The summary shows the formatted schedule, so the row itself displays the current times
        // instead of a fixed label.
        prefAgendaTime.setSummary(NotificationSettings.getFormattedSchedule(getActivity(), mLocale));
        prefAgendaDays.setSummary(NotificationSettings.getFormattedDays(getActivity(), DateUtils.Day.Format.DEFAULT));

        prefTimetableEnabled.setChecked(NotificationManager.getTimetableNotificationsEnabled(getActivity()));

        prefTimetableMaximumMinutes.setSummary(NotificationSettings.getFormattedMaximumMinutesToUpcomingClass(getActivity()));

        prefSound.setChecked(NotificationSettings.isSoundEnabled(getActivity()));
        prefVibration.setChecked(NotificationSettings.isVibrationEnabled(getActivity()));
    }

    /* ///////////////////
        LISTENERS
    /////////////////// */

    final Preference.OnPreferenceClickListener agendaEnabledListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The support preference toggles a switch before calling its click listener, so
            // isChecked() already holds the new state here.
            NotificationManager.setAgendaNotificationsEnabled(getActivity(), prefAgendaEnabled.isChecked());
            return true;
        }
    };

    final Preference.OnPreferenceClickListener agendaTimeListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the schedule dialog is given the activity's fragment manager; the other dialogs
            // are created from the activity alone.
            ScheduleDialog.createInstance(getActivity(), getActivity().getFragmentManager(), new ScheduleDialog.Callback() {
                @Override
                public void onPositive(@NonNull ArrayList<Long> schedule) {
                    NotificationSettings.setSchedule(getActivity(), schedule);
                    // Refreshes after saving so the time summary reflects the new schedule right
                    // away.
                    updateUI();
                }
            }).show();
            return true;
        }
    };

    final Preference.OnPreferenceClickListener agendaDaysListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            DaysDialog.createInstance(getActivity(), new DaysDialog.Callback() {
                @Override
                public void onPositive(@NonNull ArrayList<Integer> days) {
                    // The list is stored as excluded days, and the days summary is then recomputed
                    // from it by updateUI.
                    NotificationSettings.setExcludedDays(getActivity(), days);
                    updateUI();
                }
            }).show();
            return true;
        }
    };

    final Preference.OnPreferenceClickListener agendaEmptyNotificationListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Same pattern as the agenda switch: the toggled state is read after the switch has
            // flipped and then saved.
            NotificationSettings.setAgendaEmptyNotificationEnabled(getActivity(), prefAgendaEmptyNotification.isChecked());
            return true;
        }
    };

    final Preference.OnPreferenceClickListener timetableEnabledListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Timetable notifications go through NotificationManager, like the agenda switch, not
            // through NotificationSettings.
            NotificationManager.setTimetableNotificationsEnabled(getActivity(), prefTimetableEnabled.isChecked());
            return true;
        }
    };

    final Preference.OnPreferenceClickListener timetableMaximumMinutes = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The positive callback carries no value, so this fragment stores nothing itself and
            // only refreshes the summary from NotificationSettings.
            MaximumMinutesToUpcomingClassDialog.createInstance(getActivity(), new MaximumMinutesToUpcomingClassDialog.Callback() {
                @Override
                public void onPositive() {
                    updateUI();
                }
            }).show();

            return true;
        }
    };

    final Preference.OnPreferenceClickListener soundListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returning true marks the click as handled; the switch has already flipped its own
            // state.
            NotificationSettings.setSoundEnabled(getActivity(), prefSound.isChecked());
            return true;
        }
    };

    final Preference.OnPreferenceClickListener vibrationListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Saves the vibration flag the same way as sound; updateUI reads it back through
            // isVibrationEnabled.
            NotificationSettings.setVibrationEnabled(getActivity(), prefVibration.isChecked());
            return true;
        }
    };

}
