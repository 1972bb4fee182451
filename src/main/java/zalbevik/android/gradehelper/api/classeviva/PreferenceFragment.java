/*
 * Settings screen for the ClasseViva account: it turns the service on or off, picks a sync
 * interval, shows the API version and removes the account. Preferences are loaded from XML, and
 * the click listeners write changes to the ClasseVivaApi instance. setupPreferences redraws the
 * switch and summaries from that instance after creation and after each interval choice. The order
 * of the interval dialog's items must match the index-to-milliseconds mapping in
 * updateFrequencyListener.
 */
package zalbevik.android.gradehelper.api.classeviva;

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

    private SwitchPreferenceCompat pref_enable_account;
    private Preference pref_update_frequency;
    private Preference pref_api_version;

    /**
     * Created fresh on each preference load; every setting shown here is read from it and written
     * back to it.
     */
    private ClasseVivaApi mService;

    private static final String KEY_ENABLE_ACCOUNT = "pref_enable_account";
    private static final String KEY_UPDATE_FREQUENCY = "pref_update_frequency";
    private static final String KEY_REMOVE_ACCOUNT = "pref_remove_account";
    private static final String KEY_API_VERSION = "pref_api_version";

    /**
     * Labels are built on first use and reused for later dialogs.
     */
    private String[] mFrequencyItems = null;

    public static Fragment newInstance() {
        return new PreferenceFragment();
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_classeviva);

        // Must exist before setupPreferences reads from it.
        mService = new ClasseVivaApi(getActivity());
        pref_enable_account = (SwitchPreferenceCompat) findPreference(KEY_ENABLE_ACCOUNT);
        pref_update_frequency = findPreference(KEY_UPDATE_FREQUENCY);
        pref_api_version = findPreference(KEY_API_VERSION);
        Preference pref_remove_account = findPreference(KEY_REMOVE_ACCOUNT);

        pref_enable_account.setOnPreferenceClickListener(enableAccountListener);
        pref_update_frequency.setOnPreferenceClickListener(updateFrequencyListener);
        pref_remove_account.setOnPreferenceClickListener(removeAccountListener);

        // Fills in the initial switch state and summaries after the listeners are attached.
        setupPreferences();
    }

    private void setupPreferences() {
        pref_enable_account.setChecked(mService.isServiceEnabled());
        String summary;
        // A sync time of 0 is shown with the "always" label instead of a formatted duration.
        if (mService.getSyncTime() != 0)
            summary = DateUtils.formatTime(mService.getSyncTime(), getResources());
        else
            summary = getString(R.string.label_always);
        pref_update_frequency.setSummary(summary);
        pref_api_version.setSummary(Integer.toString(mService.getApiVersion()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // Looks up the platform list id; if the layout has no such ListView, the padding is
            // left unchanged.
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            if (lv != null)
                lv.setPadding(0, 0, 0, 0);
        }
        return v;
    }

    final Preference.OnPreferenceClickListener enableAccountListener = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Stores the switch's checked state in the service; returning true marks the click as
            // handled.
            mService.setServiceEnabled(pref_enable_account.isChecked());
            return true;
        }
    };

    final Preference.OnPreferenceClickListener updateFrequencyListener = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            DialogListExtKt.listItems(new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.label_select, null), null, java.util.Arrays.asList(getFrequencyItems()), null, true, (dialog, which, text) -> {
                            long time;
                            // Maps the dialog index to milliseconds in the order of
                            // getFrequencyItems: index 1 gives 300000 = 5 × 60 × 1000, index 4
                            // gives 3600000, one hour, and index 0 gives 0, which setupPreferences
                            // shows as always.
                            switch (which) {
                                case 0:
                                    time = 0;
                                    break;
                                case 1:
                                    time = 300000;
                                    break;
                                case 2:
                                    time = 600000;
                                    break;
                                case 3:
                                    time = 1800000;
                                    break;
                                case 4:
                                    time = 3600000;
                                    break;
                                default:
                                    // Any index beyond the five labels maps to -1.
                                    time = -1;
                            }
                            mService.setSyncTime(time);
                            // Refreshes the summary so it shows the interval just stored.
                            setupPreferences();
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
            return true;
        }
    };

    final Preference.OnPreferenceClickListener removeAccountListener = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.settings_account_remove_dialog_title, null)
                    .message(R.string.settings_account_remove_dialog_content, null, null)
                    .positiveButton(R.string.label_okay, null, dialog -> {
                            // Once the service is removed, the hosting activity is closed.
                            mService.removeService(null);
                            getActivity().finish();
                            return kotlin.Unit.INSTANCE;
                    })
                    .negativeButton(R.string.label_cancel, null, null)
                    .show();
            return true;
        }
    };

    private String[] getFrequencyItems() {
        if (mFrequencyItems == null) {
            Resources res = getResources();
            // The order here sets the indexes that the frequency dialog's switch handles.
            mFrequencyItems = new String[] {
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
