/*
 * Settings screen for the absence and delay limits. After the XML preferences load, each of the
 * two preferences gets a click listener that opens a dialog with one numeric field. A confirmed
 * value is parsed, must be above zero, and is stored as int "maxAbs" or "maxDelays" in the
 * SharedPreferences file named after MainActivity. setupPreferences then rewrites both summaries
 * from that file, and each limit shows 14 when nothing is stored. The dialogs are built with
 * autoDismiss off, so only a valid confirm or a cancel closes them, and bad input leaves the
 * dialog open for another try.
 */
package zalbevik.android.gradehelper.settings.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;

import java.util.Locale;

public class AttendancePreferenceFragment extends PreferenceFragmentCompat {

    /**
     * These keys locate the preferences declared in pref_attendance; the limits themselves are
     * stored under the separate keys "maxAbs" and "maxDelays".
     */
    private static final String KEY_ABSENCE_LIMIT = "pref_absence_limit";
    private static final String KEY_DELAY_LIMIT = "pref_delay_limit";

    /**
     * Kept as fields because setupPreferences runs again from the dialog callbacks, long after
     * onCreatePreferencesFix returns.
     */
    private Preference pref_absence_limit;
    private Preference pref_delay_limit;

    @Override
    public void onCreatePreferencesFix(@Nullable Bundle savedInstanceState, String rootKey) {
        // The XML has to be loaded first: findPreference below only finds preferences that are
        // already in the hierarchy, and a null result would make the listener calls throw.
        addPreferencesFromResource(R.xml.pref_attendance);

        //Get preferences
        pref_absence_limit = findPreference(KEY_ABSENCE_LIMIT);
        pref_delay_limit = findPreference(KEY_DELAY_LIMIT);

        //Set on click listener
        pref_absence_limit.setOnPreferenceClickListener(absenceLimitListener);
        pref_delay_limit.setOnPreferenceClickListener(delayLimitListener);

        //Get preferences from SharedPreferences
        setupPreferences();
    }

    /**
     * Method that get preferences from SharedPreferences
     * and update them into UI
     */
    private void setupPreferences() {
        // Reads the same file the dialogs write to, so a saved limit shows up at once when the
        // callbacks call this again.
        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0);
        // %d prints the stored int in plain digits, e.g. 14 becomes "14"; with no ',' flag the
        // locale adds no grouping, so 1000 stays "1000".
        pref_absence_limit.setSummary(String.format(Locale.ITALY, "%d", prefs.getInt("maxAbs", 14)));
        pref_delay_limit.setSummary(String.format(Locale.ITALY, "%d", prefs.getInt("maxDelays", 14)));
    }

    /**
     * Edits the absence limit; returning true reports the click as handled.
     */
    final Preference.OnPreferenceClickListener absenceLimitListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            //Build a dialog
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.label_absences_limit)
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .customView(R.layout.dialog_edittext, true)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // etInput is the EditText inside the dialog_edittext custom view.
                            String input = ((EditText) dialog.findViewById(R.id.etInput)).getText().toString();

                            //Parse string to int, show a message if it can't be parsed
                            int maxAbs;
                            try {
                                // parseInt throws on an empty field, on non-digit text, or on a
                                // number beyond int range such as "3000000000"; the catch then
                                // shows a toast and returns with the dialog still open.
                                maxAbs = Integer.parseInt(input);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            //Show an error message if 'maxAbs' is not a positive value
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0).edit();
                            // Zero and negative values are rejected with the same toast as
                            // unparseable text, e.g. "0" is refused and "5" is saved.
                            if (maxAbs > 0) {
                                editor.putInt("maxAbs", maxAbs);
                                editor.apply();

                                //Update interface
                                setupPreferences();

                                //Dismiss the dialog
                                dialog.dismiss();
                            } else {
                                // The dialog stays open here too, because autoDismiss is off and
                                // dismiss is called only on success.
                                Toast.makeText(getActivity(), getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //Just dismiss the dialog
                            dialog.dismiss();
                        }
                    })
                    .build();

            //Get the EditText and set a numeric InputType
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The input type is set when the dialog shows, looking the field up through
                    // the shown Dialog, so the keyboard opens in number mode.
                    EditText editText = (EditText) ((Dialog) dialogInterface).findViewById(R.id.etInput);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

            //Show the dialog
            dialog.show();
            return true;
        }
    };

    /**
     * Same flow as absenceLimitListener, but for the delay limit, stored under "maxDelays" with a
     * default of 14.
     */
    final Preference.OnPreferenceClickListener delayLimitListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The activity is taken once when the preference is clicked, and the dialog callbacks
            // below use this captured context for their toasts and preference writes.
            final Context context = getActivity();

            //Build a dialog
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.label_delays_limit)
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .customView(R.layout.dialog_edittext, true)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String input = ((EditText) dialog.findViewById(R.id.etInput)).getText().toString();

                            //Parse string to int, show a message if it can't be parsed
                            int maxDelays;
                            try {
                                // The same failure cases apply as for the absence limit: empty,
                                // non-numeric or out-of-range text lands in the catch.
                                maxDelays = Integer.parseInt(input);
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            //Show an error message if 'maxDelays' is not a positive value
                            SharedPreferences.Editor editor = context.getSharedPreferences(MainActivity.class.getSimpleName(), 0).edit();
                            // Only a value of 1 or more is stored; anything else shows the error
                            // toast and keeps the dialog open.
                            if (maxDelays > 0) {
                                editor.putInt("maxDelays", maxDelays);
                                editor.apply();

                                //Update interface
                                setupPreferences();

                                //Dismiss the dialog
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, getString(R.string.message_enter_valid_number), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //Just dismiss the dialog
                            dialog.dismiss();
                        }
                    })
                    .build();

            //Get the EditText and set a numeric InputType
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    EditText editText = (EditText) ((Dialog) dialogInterface).findViewById(R.id.etInput);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

            //Show the dialog
            dialog.show();
            return true;
        }
    };

}
