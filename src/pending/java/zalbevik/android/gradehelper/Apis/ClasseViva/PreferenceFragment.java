/*
 * Shows the settings screen for a configured ClasseViva account from the pref_classeviva XML and
 * routes three preference clicks to ClasseVivaApi. The enable switch writes its checked state to
 * the service. The update-frequency item opens a list whose choice becomes a sync interval in
 * milliseconds. The remove item asks for confirmation, removes the service and closes the
 * activity. setupPreferences copies the service's current state into the switch and the summaries
 * after the preferences load and after each frequency change.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;

public class PreferenceFragment extends PreferenceFragmentCompat {
    private static final String KEY_ENABLE_ACCOUNT = "pref_enable_account";
    private static final String KEY_UPDATE_FREQUENCY = "pref_update_frequency";
    private static final String KEY_API_VERSION = "pref_api_version";
    private static final String KEY_REMOVE_ACCOUNT = "pref_remove_account";

    private ClasseVivaApi mService;

    private SwitchPreferenceCompat pref_enable_account;
    private Preference pref_update_frequency;
    private Preference pref_api_version;

    public static Fragment newInstance() {
        return new PreferenceFragment();
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_classeviva);

        mService = new ClasseVivaApi(getActivity());

        // The cast requires the pref_enable_account entry in the XML to be a
        // SwitchPreferenceCompat, and all four keys must exist in that file.
        pref_enable_account = (SwitchPreferenceCompat) findPreference(KEY_ENABLE_ACCOUNT);
        pref_update_frequency = findPreference(KEY_UPDATE_FREQUENCY);
        pref_api_version = findPreference(KEY_API_VERSION);
        Preference pref_remove_account = findPreference(KEY_REMOVE_ACCOUNT);

        pref_enable_account.setOnPreferenceClickListener(enableAccountListener);
        pref_update_frequency.setOnPreferenceClickListener(updateFrequencyListener);
        pref_remove_account.setOnPreferenceClickListener(removeAccountListener);

        setupPreferences();
    }

    final Preference.OnPreferenceClickListener enableAccountListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Passes the switch's checked state to the service at the moment of the click.
            mService.setServiceEnabled(pref_enable_account.isChecked());
            return true;
        }
    };

    final Preference.OnPreferenceClickListener removeAccountListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings_account_remove_dialog_title)
                    .content(R.string.settings_account_remove_dialog_content)
                    .positiveText(R.string.label_okay)
                    .negativeText(R.string.label_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The service is removed before the activity closes; cancelling the
                            // dialog leaves everything unchanged.
                            mService.removeService(null);
                            getActivity().finish();
                        }
                    })
                    .show();
            return true;
        }
    };

    final Preference.OnPreferenceClickListener updateFrequencyListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.label_select)
                    .items(getFrequencyItems())
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The indexes follow the order in getFrequencyItems, converted to
                            // milliseconds: 5 minutes is 5 × 60 × 1000 = 300000, and index 4, one
                            // hour, is 3600000. Index 0, always, maps to 0, and any other index
                            // maps to -1.
                            long time;
                            switch(which) {
                                case 0: time = 0L; break;
                                case 1: time = 300000L; break;
                                case 2: time = 600000L; break;
                                case 3: time = 1800000L; break;
                                case 4: time = 3600000L; break;
                                default: time = -1L; break;
                            }
                            mService.setSyncTime(time);
                            // Refreshes the summaries so the new interval shows right away.
                            setupPreferences();
                        }
                    })
                    .show();
            return true;
        }
    };

    private void setupPreferences() {
        pref_enable_account.setChecked(mService.isServiceEnabled());
        String summary;
        // A stored 0 is shown as the always label; any other value is formatted by
        // DateUtils.formatTime.
        if(mService.getSyncTime() != 0) {
            summary = DateUtils.formatTime(mService.getSyncTime(), getResources());
        } else {
            summary = getString(R.string.label_always);
        }
        pref_update_frequency.setSummary(summary);
        pref_api_version.setSummary(Integer.toString(mService.getApiVersion()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the padding of the preference ListView when the view and the list exist;
        // otherwise the view is returned unchanged.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if(v != null) {
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            if(lv != null) {
                lv.setPadding(0, 0, 0, 0);
            }
        }
        return v;
    }

    /**
     * Built once on first use and reused by later dialogs in the same fragment instance; the order
     * must match the cases in updateFrequencyListener.
     */
    private String[] mFrequencyItems = null;
    private String[] getFrequencyItems() {
        if(mFrequencyItems == null ) {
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
