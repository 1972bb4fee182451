/*
 * Settings screen for the Argo account, built from a preference XML and backed by an ArgoApi
 * instance created with the preferences. Three preferences are wired to click listeners: the
 * switch writes the service's enabled flag, the frequency item opens a list whose choice becomes
 * the sync interval in milliseconds, and the remove item deletes the service after confirmation
 * and closes the activity. setupPreferences copies the service's current state into the switch and
 * the frequency summary, and runs again after each frequency change.
 */
package zalbevik.android.gradehelper.api.argo;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.takisoft.preferencex.PreferenceFragmentCompat;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.DateUtils;

public class PreferenceFragment extends PreferenceFragmentCompat {
    public static Fragment newInstance() {
        return new PreferenceFragment();
    }

    private ArgoApi mService;

    // Available Preferences
    private static final String
            KEY_ENABLE_ACCOUNT = "pref_enable_account",
            KEY_REMOVE_ACCOUNT = "pref_remove_account",
            KEY_UPDATE_FREQUENCY = "pref_update_frequency";

    private SwitchPreferenceCompat pref_enable_account;
    private Preference pref_update_frequency;

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // Load layout
        addPreferencesFromResource(R.xml.pref_argo);

        // Created here rather than at construction because it needs the attached activity; every
        // listener below uses it.
        mService = new ArgoApi(getActivity());

        // Initialize elements from layout
        pref_enable_account = (SwitchPreferenceCompat) findPreference(KEY_ENABLE_ACCOUNT);
        pref_update_frequency = findPreference(KEY_UPDATE_FREQUENCY);
        Preference pref_remove_account = findPreference(KEY_REMOVE_ACCOUNT);

        // The listener fields are initialized during construction, so they are ready when bound
        // here.
        pref_enable_account.setOnPreferenceClickListener(enableAccountListener);
        pref_update_frequency.setOnPreferenceClickListener(updateFrequencyListener);
        pref_remove_account.setOnPreferenceClickListener(removeAccountListener);

        // Setup preferences
        setupPreferences();
    }

    /**************************
     * Setup all the preferences
     **************************/
    private void setupPreferences() {
        pref_enable_account.setChecked(mService.isServiceEnabled());
        String summary;
        // A sync time of 0 is shown with the always label; any other value is formatted as a
        // duration.
        if (mService.getSyncTime() != 0)
            summary = DateUtils.formatTime(mService.getSyncTime(), getResources());
        else
            summary = getString(R.string.label_always);
        pref_update_frequency.setSummary(summary);
    }

    /**********************************************************
     * OnPreferenceClickListener implementation
     * Actions performed on Account status preference click
     **********************************************************/
    final Preference.OnPreferenceClickListener enableAccountListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Reads the switch after the click has toggled it, so the service stores the new
            // state.
            mService.setServiceEnabled(pref_enable_account.isChecked());
            return true;
        }
    };

    /********************************************************
     * OnPreferenceClickListener implementation
     * Actions performed on Update frequency preference click
     ********************************************************/
    final Preference.OnPreferenceClickListener updateFrequencyListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            DialogListExtKt.listItems(new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.label_select, null), null, java.util.Arrays.asList(getFrequencyItems()), null, true, (dialog, which, text) -> {
                            // The list index follows the order of getFrequencyItems: 0 gives 0, 1
                            // gives 60 * 5 * 1000 = 300000 ms (five minutes), up to 4 giving
                            // 3600000 ms (one hour).
                            long time = -1;
                            switch (which) {
                                case 0:
                                    time = 0;
                                    break;
                                case 1:
                                    time = 60 * 5 * 1000;
                                    break;
                                case 2:
                                    time = 60 * 10 * 1000;
                                    break;
                                case 3:
                                    time = 60 * 30 * 1000;
                                    break;
                                case 4:
                                    time = 60 * 60 * 1000;
                                    break;
                            }
                            // The interval is saved first, then setupPreferences rereads it to
                            // refresh the summary.
                            mService.setSyncTime(time);
                            setupPreferences();
                            return kotlin.Unit.INSTANCE;
                }).show();

            return true;
        }
    };

    /*************************************************************
     * OnPreferenceClickListener implementation
     * Actions performed on Remove Account preference click
     *************************************************************/
    final Preference.OnPreferenceClickListener removeAccountListener;

    {
        // Built in an instance initializer, so it exists before onCreatePreferencesFix binds it.
        removeAccountListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(R.string.settings_account_remove_dialog_title, null)
                        .message(R.string.settings_account_remove_dialog_content, null, null)
                        .positiveButton(R.string.label_okay, null, dialog -> {
                                // Removes the service and closes the settings activity only after
                                // the user confirms; cancel leaves everything unchanged.
                                mService.removeService(null);
                                getActivity().finish();
                                return kotlin.Unit.INSTANCE;
                        })
                        .negativeButton(R.string.label_cancel, null, null)
                        .show();
                return true;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Remove list padding
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // Zeroes the padding of a ListView with the standard list id when the inflated layout
            // has one; otherwise the view is returned unchanged.
            ListView lv = (ListView)v.findViewById(android.R.id.list);
            if (lv != null) {
                lv.setPadding(0, 0, 0, 0);
            }
        }
        return v;
    }

    private String[] mFrequencyItems = null;

    /**
     * Built once from resources and cached; the order must match the index switch in
     * updateFrequencyListener, which turns the position into milliseconds.
     */
    private String[] getFrequencyItems() {
        if (mFrequencyItems == null) {
            Resources res = getResources();
            mFrequencyItems = new String[]{
                    res.getString(R.string.label_always),
                    String.format("5 %s", res.getString(R.string.label_minutes)),
                    String.format("10 %s", res.getString(R.string.label_minutes)),
                    String.format("30 %s", res.getString(R.string.label_minutes)),
                    String.format("1 %s", res.getString(R.string.label_hour))
            };
        }
        return mFrequencyItems;
    }
}
