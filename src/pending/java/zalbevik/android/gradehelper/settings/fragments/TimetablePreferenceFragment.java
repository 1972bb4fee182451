/*
 * Timetable settings screen that binds rows from an XML preference resource to click handlers
 * which read and write one SharedPreferences file, named after MainActivity's simple class name.
 * onCreatePreferencesFix inflates the rows, looks them up by key, attaches the listener fields and
 * then calls setupPreferences, which copies stored values into switch states and row summaries.
 * The dialog listeners (first day, hours per day, absence and delay limits, initial scroll) store
 * the picked value and call setupPreferences again so the summary shows it. The switch listeners
 * store the switch's checked state directly. The XML keys only locate rows: values are stored
 * under separate names such as "saturdayEnabled" or "maxAbs".
 */
package zalbevik.android.gradehelper.settings.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.timetable.TimetableManagerActivity;

import java.util.Locale;

/**
 * Keeps the rows whose state or summary changes as fields, so that setupPreferences can refresh
 * them after any dialog and the switch listeners can read their checked state.
 */
public class TimetablePreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Keys of rows inside R.xml.pref_timetable; stored values use different keys, listed in
     * setupPreferences.
     */
    private static final String KEY_ENABLE_SATURDAY = "pref_enable_saturday";
    private static final String KEY_ENABLE_SUNDAY = "pref_enable_sunday";
    private static final String KEY_SHOW_LOCATIONS = "pref_show_locations";
    private static final String KEY_ABSENCE_LIMIT = "pref_absence_limit";
    private static final String KEY_DELAY_LIMIT = "pref_delay_limit";
    private static final String KEY_MANAGE_TIMETABLES = "pref_manage_timetables";
    private static final String KEY_FIRST_DAY = "pref_first_day";
    private static final String KEY_HOURS_DAY = "pref_hours_day";
    private static final String KEY_INITIAL_SCROLL = "pref_initial_scroll";

    /**
     * Assigned in onCreatePreferencesFix; setupPreferences and the switch listeners dereference
     * them, so both must run only after that method.
     */
    private Preference pref_first_day;
    private Preference pref_hours_day;
    private Preference pref_initial_scroll;
    private Preference pref_absence_limit;
    private Preference pref_delay_limit;
    private SwitchPreferenceCompat pref_enable_saturday;
    private SwitchPreferenceCompat pref_enable_sunday;
    private SwitchPreferenceCompat pref_show_locations;

    /**
     * addPreferencesFromResource must come first, because findPreference can only find rows that
     * are already added. A key missing from the XML gives null here, and the listener call below
     * then throws.
     */
    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref_timetable);
        pref_first_day = (Preference) findPreference(KEY_FIRST_DAY);
        pref_hours_day = (Preference) findPreference(KEY_HOURS_DAY);
        pref_enable_saturday = (SwitchPreferenceCompat) findPreference(KEY_ENABLE_SATURDAY);
        pref_enable_sunday = (SwitchPreferenceCompat) findPreference(KEY_ENABLE_SUNDAY);
        pref_show_locations = (SwitchPreferenceCompat) findPreference(KEY_SHOW_LOCATIONS);
        pref_absence_limit = (Preference) findPreference(KEY_ABSENCE_LIMIT);
        pref_delay_limit = (Preference) findPreference(KEY_DELAY_LIMIT);
        pref_initial_scroll = (Preference) findPreference(KEY_INITIAL_SCROLL);
        // Kept local because this row only launches an activity and has no stored value or summary
        // to refresh.
        Preference pref_manage_timetables = (Preference) findPreference(KEY_MANAGE_TIMETABLES);

        // The listener fields are instance initializers, so they already exist when this runs
        // during fragment creation.
        pref_first_day.setOnPreferenceClickListener(firstDayListener);
        pref_hours_day.setOnPreferenceClickListener(hoursDayListener);
        pref_enable_saturday.setOnPreferenceClickListener(enableSaturdayListener);
        pref_enable_sunday.setOnPreferenceClickListener(enableSundayListener);
        pref_show_locations.setOnPreferenceClickListener(showLocationsListener);
        pref_manage_timetables.setOnPreferenceClickListener(manageTimetablesListener);
        pref_absence_limit.setOnPreferenceClickListener(absenceLimitListener);
        pref_delay_limit.setOnPreferenceClickListener(delayLimitListener);
        pref_initial_scroll.setOnPreferenceClickListener(initialScrollListener);

        // Runs last so every field it touches has been assigned.
        setupPreferences();
    }

    /**
     * Reads the shared file and pushes values into the rows. Defaults when nothing is stored:
     * Saturday on, Sunday off, locations shown, 12 hours per day, 14 absences, 14 delays. Every
     * dialog calls this again after it saves, so the file stays the only source of what the rows
     * show.
     */
    private void setupPreferences() {
        // Every read and write in this class builds the file name the same way, so all listeners
        // share one file.
        String app_pref = MainActivity.class.getSimpleName();
        SharedPreferences prefs = getActivity().getSharedPreferences(app_pref, Context.MODE_PRIVATE);

        pref_enable_saturday.setChecked(prefs.getBoolean("saturdayEnabled", true));
        pref_enable_sunday.setChecked(prefs.getBoolean("sundayEnabled", false));
        pref_show_locations.setChecked(prefs.getBoolean("timetable_show_location", true));
        // A fixed locale keeps %d output the same on every device, for example 12 always shows as
        // "12".
        pref_hours_day.setSummary(String.format(Locale.ITALY, "%d", prefs.getInt("hoursDay", 12)));
        pref_absence_limit.setSummary(String.format(Locale.ITALY, "%d", prefs.getInt("maxAbs", 14)));
        pref_delay_limit.setSummary(String.format(Locale.ITALY, "%d", prefs.getInt("maxDelays", 14)));

        // 0 = automatic, 1 = monday, 2 = sunday
        int start_of_week = prefs.getInt("calendar_start_of_week", 0);
        // Stored 1 shows Monday and 2 shows Sunday; 0, or any other value, falls through to
        // automatic.
        switch (start_of_week) {
            case 1:
                pref_first_day.setSummary(R.string.label_monday);
                break;
            case 2:
                pref_first_day.setSummary(R.string.label_sunday);
                break;
            default:
                pref_first_day.setSummary(R.string.label_automatic);
                break;
        }

        // Only 1 means current time. Every other value, including the default 0, shows first item,
        // matching item order 0 and 1 in initialScrollListener.
        int initial_scroll = prefs.getInt("pref_timetable_initial_scroll", 0);
        switch (initial_scroll) {
            case 1:
                pref_initial_scroll.setSummary(R.string.settings_timetable_initial_scroll_current_time);
                break;
            default:
                pref_initial_scroll.setSummary(R.string.settings_timetable_initial_scroll_first_item);
                break;
        }
    }

    /**
     * Shows the R.array.pref_first_day list with the stored index preselected. The chosen list
     * position is saved as is, so the array order must match the 0/1/2 mapping in
     * setupPreferences.
     */
    final Preference.OnPreferenceClickListener firstDayListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            String app_pref = MainActivity.class.getSimpleName();
            SharedPreferences prefs = getActivity().getSharedPreferences(app_pref, Context.MODE_PRIVATE);
            int start_of_week = prefs.getInt("calendar_start_of_week", 0);

            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings_timetable_start_of_week)
                    .items(R.array.pref_first_day)
                    .itemsCallbackSingleChoice(start_of_week, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Returning true lets the radio selection move; nothing is saved until
                            // the positive button.
                            return true;
                        }
                    })
                    .positiveText(R.string.label_select)
                    .negativeText(R.string.label_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // -1 means no item is selected, and the guard then skips the write.
                            int i = dialog.getSelectedIndex();
                            if (i >= 0) {
                                SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("calendar_start_of_week", i);
                                editor.apply();

                                // Refreshes the summary, so a choice of 1 now reads Monday.
                                setupPreferences();
                            }
                        }
                    })
                    .show();
            // True marks the click as handled.
            return true;
        }
    };

    /**
     * Shows a slider dialog whose progress 0..17 stands for 1..18 hours. Example: stored 12 opens
     * at progress 11; dragging to the end gives progress 17, and confirming stores 18.
     */
    final Preference.OnPreferenceClickListener hoursDayListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // With autoDismiss off, buttons do not close the dialog, so each callback below calls
            // dismiss itself.
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings_activity_change_hours_per_day)
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .customView(R.layout.dialog_slider, true)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
                            int value = seekBar.getProgress();
                            // Matches the setMax(17) range, so values stored from here stay within
                            // 1..18.
                            if (value >= 0 && value <= 17) {
                                SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("hoursDay", value + 1);
                                editor.apply();
                            }
                            // The summary refresh and dismiss happen even when the write was
                            // skipped.
                            setupPreferences();
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();

            // Sets up the slider once the dialog is shown, when the custom view's children can be
            // found through the dialog.
            DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                    Dialog d = (Dialog) dialogInterface;
                    final SeekBar seekBar = (SeekBar) d.findViewById(R.id.seekBar);
                    final TextView tvInput = (TextView) d.findViewById(R.id.tvInput);

                    SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // The label shows progress plus one, the same hours value the positive
                            // button would store.
                            tvInput.setText(String.format(Locale.ITALY, "%d", progress + 1));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    };

                    // SeekBar clamps progress to its range: a stored 30 gives 29 and shows as 17
                    // (18 hours), and a stored 0 gives -1 and shows as 0 (1 hour).
                    int hours_day = prefs.getInt("hoursDay", 12);
                    seekBar.setMax(17);
                    seekBar.setProgress(hours_day - 1);
                    seekBar.setOnSeekBarChangeListener(listener);
                    // setProgress ran before the listener was attached, so this call fills the
                    // label with the initial value.
                    listener.onProgressChanged(seekBar, seekBar.getProgress(), false);
                }
            };

            dialog.setOnShowListener(listener);
            dialog.show();

            return true;
        }
    };

    /**
     * Numeric text dialog for the absence limit. Confirm parses the text and saves only positive
     * numbers. Otherwise it shows a toast and, since autoDismiss is off, leaves the dialog open
     * for another try. Example: "0" gives the toast; "20" stores maxAbs 20 and closes.
     */
    final Preference.OnPreferenceClickListener absenceLimitListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.label_absences_limit)
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .customView(R.layout.dialog_edittext, true)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            EditText etInput = (EditText) dialog.findViewById(R.id.etInput);
                            String input = etInput.getText().toString();
                            int value;

                            try {
                                value = Integer.parseInt(input);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Zero is rejected along with any negative value.
                            if (value > 0) {
                                editor.putInt("maxAbs", value);
                                editor.apply();

                                setupPreferences();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();

            DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Dialog d = (Dialog) dialogInterface;
                    final EditText editText = (EditText) d.findViewById(R.id.etInput);
                    // Asks for a numeric keyboard; the parse above still checks whatever text
                    // arrives.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            };

            dialog.setOnShowListener(listener);
            dialog.show();
            return true;
        }
    };

    /**
     * Same flow as the absence limit, using the same dialog_edittext layout and etInput field, but
     * the value is stored as maxDelays.
     */
    final Preference.OnPreferenceClickListener delayLimitListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.label_delays_limit)
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .customView(R.layout.dialog_edittext, true)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            EditText etInput = (EditText) dialog.findViewById(R.id.etInput);
                            String input = etInput.getText().toString();
                            int value;

                            try {
                                // Fails on empty, non-numeric or out-of-int-range text, which is
                                // reported with the same toast as a non-positive value.
                                value = Integer.parseInt(input);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Only positive values are stored; on anything else the dialog stays
                            // open.
                            if (value > 0) {
                                editor.putInt("maxDelays", value);
                                editor.apply();

                                setupPreferences();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();

            DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Dialog d = (Dialog) dialogInterface;
                    final EditText editText = (EditText) d.findViewById(R.id.etInput);
                    // Numeric keyboard only; validation still happens in the positive callback.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            };

            dialog.setOnShowListener(listener);
            dialog.show();
            return true;
        }
    };

    /**
     * Single-choice dialog whose items are built in code: index 0 is first item and index 1 is
     * current time, the same order that setupPreferences decodes.
     */
    final Preference.OnPreferenceClickListener initialScrollListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Final so the positive callback can reuse the same prefs for its write.
            final SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            int index = prefs.getInt("pref_timetable_initial_scroll", 0);

            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings_timetable_initial_scroll)
                    .positiveText(R.string.label_select)
                    .negativeText(R.string.label_cancel)
                    .items(
                            getString(R.string.settings_timetable_initial_scroll_first_item),
                            getString(R.string.settings_timetable_initial_scroll_current_time))
                    .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // True keeps the new radio selection; the value is saved only on
                            // confirm.
                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            int i = dialog.getSelectedIndex();
                            // Skips the write when no item is selected (-1).
                            if (i >= 0) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("pref_timetable_initial_scroll", i);
                                editor.apply();
                            }

                            // Runs even when nothing was written, which simply redraws the current
                            // summary.
                            setupPreferences();
                        }
                    })
                    .show();
            return true;
        }
    };

    /**
     * Opens TimetableManagerActivity; nothing is stored here and no summary needs refreshing.
     */
    final Preference.OnPreferenceClickListener manageTimetablesListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent i = new Intent(getActivity(), TimetableManagerActivity.class);
            startActivity(i);
            return true;
        }
    };

    /**
     * The switch has already toggled when click listeners run, so isChecked is the new state. The
     * summary does not depend on it, so setupPreferences is not called.
     */
    final Preference.OnPreferenceClickListener enableSaturdayListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("saturdayEnabled", pref_enable_saturday.isChecked());
            editor.apply();

            return true;
        }
    };

    /**
     * Stores the Sunday switch's current state under sundayEnabled, in the same way as the
     * Saturday listener.
     */
    final Preference.OnPreferenceClickListener enableSundayListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sundayEnabled", pref_enable_sunday.isChecked());
            editor.apply();

            return true;
        }
    };

    /**
     * Stores whether timetable locations are shown, under timetable_show_location, read back in
     * setupPreferences with a default of true.
     */
    final Preference.OnPreferenceClickListener showLocationsListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("timetable_show_location", pref_show_locations.isChecked());
            editor.apply();

            return true;
        }
    };
}
