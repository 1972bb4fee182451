/*
 * General settings: default start tab, user name, profile picture and grading system. After the
 * XML preferences load, each preference gets a click handler. The tab preference offers a
 * single-choice list of eight navigation destinations and saves the choice under
 * "pref_default_navigation_identifier". The name preference edits "Name" and "Surname" in the
 * SharedPreferences file named after MainActivity, the picture preference hands off to
 * ProfileManager, and the grading preference starts GradingSystemChooserActivity. updateUI writes
 * the current default tab into the tab preference's summary; it runs at setup and after each
 * confirm of the tab dialog.
 */
package zalbevik.android.gradehelper.settings.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.settings.PreferenceKeys;
import zalbevik.android.gradehelper.settings.ProfileManager;
import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class GeneralFragment extends PreferenceFragmentCompat {

    /**
     * These keys must match pref_general; if one is missing, findPreference returns null and
     * attaching its listener throws.
     */
    private static final String KEY_DEFAULT_TAB = "pref_default_tab";
    private static final String KEY_CHANGE_NAME = "pref_change_name";
    private static final String KEY_SET_PROFILE_IMAGE = "pref_set_profile_image";
    private static final String KEY_GRADING_SYSTEM = "pref_grading_system";

    /**
     * Only this preference is a field, because updateUI rewrites its summary after setup.
     */
    private Preference pref_default_tab;

    @Override
    public void onCreatePreferencesFix(@Nullable Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_general);

        pref_default_tab = findPreference(KEY_DEFAULT_TAB);
        Preference pref_change_name = findPreference(KEY_CHANGE_NAME);
        Preference pref_set_profile_image = findPreference(KEY_SET_PROFILE_IMAGE);
        Preference pref_grading_system = findPreference(KEY_GRADING_SYSTEM);

        pref_default_tab.setOnPreferenceClickListener(defaultTabListener);
        pref_change_name.setOnPreferenceClickListener(changeNameListener);
        pref_set_profile_image.setOnPreferenceClickListener(setProfileImageListener);
        pref_grading_system.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The grading system choice is handled entirely by that activity; this fragment
                // reads no result back.
                startActivity(new Intent(getActivity(), GradingSystemChooserActivity.class));
                return true;
            }
        });

        updateUI();
    }

    private void updateUI() {
        // getTitleRes returns an Integer that can be null; in that case the summary falls back to
        // the not-selected string.
        Integer titleRes = NavigationIdentifier.getDefaultIdentifier(getActivity()).getTitleRes();
        pref_default_tab.setSummary(titleRes != null ? titleRes : R.string.database_manager_not_selected);
    }



    final Preference.OnPreferenceClickListener defaultTabListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            //Build array with avaiable tabs
            final NavigationIdentifier[] ids = {NavigationIdentifier.HOME, NavigationIdentifier.AGENDA,
                    NavigationIdentifier.CALENDAR, NavigationIdentifier.TIMETABLE,
                    NavigationIdentifier.GRADES, NavigationIdentifier.SUBJECTS,
                    NavigationIdentifier.ATTENDANCE, NavigationIdentifier.TEACHERS};
            // Wrapped in an ArrayList so indexOf and get can map between identifiers and row
            // indices.
            final ArrayList<NavigationIdentifier> identifiers = new ArrayList<>(Arrays.asList(ids));
            ArrayList<String> items = new ArrayList<>();
            for (NavigationIdentifier id : identifiers) {
                Integer resource = id.getTitleRes();
                // An identifier without a title still gets an empty row, so the row indices stay
                // aligned with identifiers.
                items.add((resource != null) ? getString(resource) : "");
            }

            //Get preferences from SharedPreferences
            SharedPreferences prefs = PreferenceKeys.getPreferences(getActivity());
            // With nothing stored, NONE's value is read back. NONE is not in the list, so indexOf
            // returns -1, which is passed as the starting selection.
            NavigationIdentifier startingChoice = NavigationIdentifier.valueOf(prefs.getInt("pref_default_navigation_identifier", NavigationIdentifier.NONE.getValue()));
            int startingChoiceIndex = identifiers.indexOf(startingChoice);

            MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // If no row is chosen, getSelectedIndex can be -1; get(-1) then throws, the
                    // catch logs it, selection stays null and nothing is saved.
                    NavigationIdentifier selection = null;
                    try {
                        selection = identifiers.get(dialog.getSelectedIndex());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // NONE is never written, so a stored value always names one of the eight
                    // listed tabs.
                    if (selection != null && selection != NavigationIdentifier.NONE) {
                        SharedPreferences.Editor preferenceEditor = PreferenceKeys.getPreferences(getActivity()).edit();
                        preferenceEditor.putInt("pref_default_navigation_identifier", selection.getValue());
                        preferenceEditor.apply();
                    }
                    // Runs whether or not a value was saved, so the summary always reflects what
                    // is stored.
                    updateUI();
                }
            };

            //Build the dialog
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings_default_tab)
                    .positiveText(R.string.label_select)
                    .negativeText(R.string.label_cancel)
                    .items(items)
                    .itemsCallbackSingleChoice(startingChoiceIndex, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Returning true accepts every tap as the current radio choice; the
                            // value is only read and saved in positiveCallback.
                            return true;
                        }
                    })
                    .onPositive(positiveCallback)
                    .show();

            return true;
        }
    };

    final Preference.OnPreferenceClickListener changeNameListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            // Validates and saves the name fields, then closes the dialog.
            MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    //Get user data from dialog
                    String name = ((TextView) dialog.findViewById(R.id.tvName)).getText().toString();
                    String surname = ((TextView) dialog.findViewById(R.id.tvSurname)).getText().toString();

                    //Show an error message if there are empty fields
                    if (name.isEmpty() || surname.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.message_complete_all_fields, Toast.LENGTH_SHORT).show();
                        // Returning keeps the dialog open because autoDismiss is off below; only
                        // the dismiss after saving closes it.
                        return;
                    }

                    //Write into SharedPreferences
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0).edit();
                    // These case-sensitive keys are the same ones onShow reads to prefill the
                    // fields.
                    editor.putString("Name", name);
                    editor.putString("Surname", surname);
                    editor.apply();

                    dialog.dismiss();
                }
            };

            //Build a dialog
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings_activity_change_name)
                    .positiveText(R.string.label_confirm)
                    .negativeText(R.string.label_cancel)
                    .customView(R.layout.dialog_change_name, true)
                    .autoDismiss(false)
                    .onPositive(positiveCallback)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();

            //Initialize fields with current values when dialog shows
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    //Get preferences
                    SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0);
                    Dialog d = (Dialog) dialogInterface;
                    ((TextView) d.findViewById(R.id.tvName)).setText(prefs.getString("Name", ""));
                    ((TextView) d.findViewById(R.id.tvSurname)).setText(prefs.getString("Surname", ""));
                }
            });

            //Show the dialog
            dialog.show();
            return true;
        }
    };

    final Preference.OnPreferenceClickListener setProfileImageListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            //Build a dialog with the main options
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.general_profile_pic_dialog_title)
                    .items(new String[]{getString(R.string.general_profile_pic_dialog_option1), getString(R.string.general_profile_pic_dialog_option2)})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                case 0:
                                    //Set new profile picture
                                    ProfileManager.setProfileImage(getActivity());
                                    break;
                                case 1:
                                    //Delete old profile picture
                                    if (!ProfileManager.deleteProfileImage(getActivity()))
                                        Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    })
                    .show();
            return true;
        }
    };
}
