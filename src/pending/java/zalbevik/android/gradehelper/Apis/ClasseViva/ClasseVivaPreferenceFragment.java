/*
 * A settings screen for an existing ClasseViva account, built from the pref_classeviva XML.
 * onCreate loads the preferences, looks up the enable switch, update frequency, API version and
 * remove entries, attaches click listeners, and calls setupPreferences to copy the service's state
 * into the switch and summaries. Choosing a frequency stores an interval in milliseconds and
 * reruns setupPreferences so the summary follows the new value. Removing the account asks for
 * confirmation and then closes the activity.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jenzz.materialpreference.SwitchPreference;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;

public class ClasseVivaPreferenceFragment extends PreferenceFragment {

    private ClasseVivaApi mService;

    /**
     * These keys must match the keys in pref_classeviva, or findPreference returns null and
     * onCreate fails when it attaches listeners.
     */
    final static private String KEY_ENABLE_ACCOUNT = "pref_enable_account";
    final static private String KEY_UPDATE_FREQUENCY = "pref_update_frequency";
    final static private String KEY_REMOVE_ACCOUNT = "pref_remove_account";
    final static private String KEY_API_VERSION = "pref_api_version";

    private SwitchPreference pref_enable_account;
    private com.jenzz.materialpreference.Preference pref_update_frequency;
    private com.jenzz.materialpreference.Preference pref_api_version;

    /**
     * Built lazily on first use and kept for the fragment's life; its order must match the indices
     * handled in updateFrequencyListener.
     */
    private String[] mFrequencyItems = null;

    public static Fragment newInstance() {
        return new ClasseVivaPreferenceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_classeviva);

        mService = new ClasseVivaApi(getActivity());

        // Only the remove entry stays local, because only the other three are read again by
        // setupPreferences.
        pref_enable_account = (SwitchPreference) findPreference(KEY_ENABLE_ACCOUNT);
        pref_update_frequency = (com.jenzz.materialpreference.Preference) findPreference(KEY_UPDATE_FREQUENCY);
        pref_api_version = (com.jenzz.materialpreference.Preference) findPreference(KEY_API_VERSION);
        com.jenzz.materialpreference.Preference pref_remove_account = (com.jenzz.materialpreference.Preference) findPreference(KEY_REMOVE_ACCOUNT);

        pref_enable_account.setOnPreferenceClickListener(enableAccountListener);
        pref_update_frequency.setOnPreferenceClickListener(updateFrequencyListener);
        pref_remove_account.setOnPreferenceClickListener(removeAccountListener);

        setupPreferences();
    }

    private void setupPreferences() {
        pref_enable_account.setChecked(mService.isServiceEnabled());

        // A sync time of 0 shows the "always" label; any other value is formatted as a duration.
        String s = mService.getSyncTime() != 0 ? DateUtils.formatTime(mService.getSyncTime(), getResources()) :
                getString(R.string.label_always);
        pref_update_frequency.setSummary(s);
        pref_api_version.setSummary(Integer.toString(mService.getApiVersion()));
    }

    final Preference.OnPreferenceClickListener enableAccountListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Copies the switch's checked state into the service and returns true to mark the
            // click as handled.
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
                            // The account is removed and the settings screen closes at once, so
                            // nothing else on it is shown after removal.
                            mService.removeService(null);
                            getActivity().finish();
                        }
                    }).show();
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
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            long time;
                            // The list index maps to milliseconds in the same order as
                            // getFrequencyItems: 0 → 0 (always), 1 → 300000 (5 minutes), 2 →
                            // 600000 (10 minutes), 3 → 1800000 (30 minutes), 4 → 3600000 (1 hour);
                            // any other index stores -1.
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
                                    time = -1;
                                    break;
                            }
                            mService.setSyncTime(time);
                            // Rereads the stored sync time so the summary shows the value the
                            // service now holds.
                            setupPreferences();
                        }
                    }).show();
            return true;
        }
    };

    private String[] getFrequencyItems() {
        if (mFrequencyItems == null) {
            Resources res = getResources();
            // Labels combine a fixed number with the localized unit word, for example "5" plus the
            // minutes label.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // Padding on the list inside the preference layout is removed so rows reach the edges
            // of the screen.
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            if (lv != null) {
                lv.setPadding(0, 0, 0, 0);
            }
        }
        return v;
    }
}
