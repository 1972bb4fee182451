/*
 * Lets the user choose notification settings during setup and hands them on as a Config without
 * saving them. onCreate seeds a default schedule and an empty list of excluded days. onCreateView
 * sets the three switches to their defaults and wires the buttons. Each resume, and each confirmed
 * dialog, redraws the two summaries through updateUI. The button packs the switch states and both
 * lists into a Config and passes it to the callback. Settings are written only when something
 * calls Config.apply on it.
 */
package zalbevik.android.gradehelper.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.notifications.DaysDialog;
import zalbevik.android.gradehelper.notifications.NotificationManager;
import zalbevik.android.gradehelper.notifications.NotificationSettings;
import zalbevik.android.gradehelper.notifications.NotificationUtils;
import zalbevik.android.gradehelper.notifications.ScheduleDialog;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationsFragment extends Fragment {
    /**
     * Starting values for the two enable switches and the sound switch, applied each time the view
     * is built.
     */
    private static final boolean DEF_ENABLE = true;
    private static final boolean DEF_SOUND = true;

    private ScrollCallback<Config> mCallback;
    /**
     * These start as the default schedule and an empty list, so the page has something to show and
     * send even if neither dialog is opened.
     */
    private ArrayList<Long> mSchedule;
    private ArrayList<Integer> mExcludedDays;
    private Locale mLocale;

    private TextView tvDays,tvSchedule;
    private SwitchCompat swEnableAgenda,swEnableTimetable, swSound;

    public static NotificationsFragment newInstance(ScrollCallback<Config> callback) {
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system recreated has lost the callback given to newInstance, so it takes the
        // host's when the host implements it.
        if (mCallback == null && context instanceof ScrollCallback)
            mCallback = (ScrollCallback<Config>) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale used by updateUI when formatting the schedule summary.
        mLocale = MyApplication.getLocale(getActivity());
        mSchedule = NotificationSettings.getDefaultSchedule();
        mExcludedDays = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setup_notifications, container, false);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        tvDays = (TextView) v.findViewById(R.id.tvDays);
        tvSchedule = (TextView) v.findViewById(R.id.tvSchedule);
        swEnableAgenda = (SwitchCompat) v.findViewById(R.id.swEnableAgenda);
        swEnableTimetable = (SwitchCompat) v.findViewById(R.id.swEnableTimetable);
        swSound = (SwitchCompat) v.findViewById(R.id.swSound);

        swEnableAgenda.setChecked(DEF_ENABLE);
        swEnableTimetable.setChecked(DEF_ENABLE);
        swSound.setChecked(DEF_SOUND);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        v.findViewById(R.id.btDays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDays();
            }
        });

        v.findViewById(R.id.btSchedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickSchedule();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the summary views exist when updateUI fills them.
        updateUI();
    }

    private void updateUI() {
        String schedule = NotificationUtils.formatSchedule(getActivity(), mSchedule,mLocale);
        tvSchedule.setText(schedule);
        String days = NotificationUtils.formatDays(getActivity(),mExcludedDays, DateUtils.Day.Format.DEFAULT);
        tvDays.setText(days);
    }

    private void next() {
        // Without a callback, nothing is built or sent.
        if (mCallback != null) {
            boolean enableAgenda = swEnableAgenda.isChecked();
            boolean enableTimetable = swEnableTimetable.isChecked();
            boolean sound = swSound.isChecked();
            // The two lists are passed as held, and Config keeps these same references.
            Config config = new Config(enableAgenda,enableTimetable,mSchedule,mExcludedDays,sound);

            mCallback.onNext(config);
        }
    }

    private void pickSchedule() {
        // The dialog receives the current schedule; on confirm, its list replaces mSchedule and
        // the summaries are redrawn.
        ScheduleDialog.createInstance(getActivity(), mSchedule, getActivity().getFragmentManager(), new ScheduleDialog.Callback() {
            @Override
            public void onPositive(@NonNull ArrayList<Long> schedule) {
                mSchedule = schedule;
                updateUI();
            }
        }).show();
    }

    private void pickDays() {
        // On confirm, the dialog's list of weekdays becomes the excluded days and the day summary
        // is redrawn.
        DaysDialog.createInstance(getActivity(), mExcludedDays, new DaysDialog.Callback() {
            @Override
            public void onPositive(@NonNull ArrayList<Integer> daysOfWeek) {
                mExcludedDays = daysOfWeek;
                updateUI();
            }
        }).show();
    }

    /**
     * Carries the chosen settings from this page to whoever receives onNext; it changes nothing
     * until apply is called with a Context.
     */
    static class Config {
        private boolean mEnableAgenda, mEnableTimetable, mSound;
        private ArrayList<Long> mSchedule;
        private ArrayList<Integer> mExcludedDays;

        Config(boolean enableAgenda, boolean enableTimetable,
               @NonNull ArrayList<Long> schedule, @NonNull ArrayList<Integer> excludedDays,
               boolean sound) {
            mEnableAgenda = enableAgenda;
            mEnableTimetable = enableTimetable;
            mSound = sound;
            mSchedule = schedule;
            mExcludedDays = excludedDays;
        }

        void apply(@NonNull Context context) {
            NotificationSettings.setSchedule(context, mSchedule);
            NotificationSettings.setExcludedDays(context, mExcludedDays);
            // The sound switch also controls vibration
            NotificationSettings.setSoundEnabled(context, mSound);
            NotificationSettings.setVibrationEnabled(context, mSound);
            // The two enable flags go through NotificationManager, while the other values are
            // stored through NotificationSettings.
            NotificationManager.setAgendaNotificationsEnabled(context, mEnableAgenda);
            NotificationManager.setTimetableNotificationsEnabled(context, mEnableTimetable);
        }
    }
}
