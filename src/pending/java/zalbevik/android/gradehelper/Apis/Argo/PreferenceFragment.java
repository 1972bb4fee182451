/*
 * Shows the settings screen for the ArgoApi account from R.xml.pref_argo: an enable switch, a
 * sync-frequency picker and a remove-account action. Each of these is wired to a click listener
 * that writes to an ArgoApi created in onCreatePreferencesFix. setupPreferences copies the stored
 * enabled flag and sync time back onto the switch and the frequency summary. It runs on creation
 * and again after each frequency choice, so the summary follows the stored value. Removing the
 * account calls removeService and closes the hosting activity.
 */
package zalbevik.android.gradehelper.Apis.Argo;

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

    /**
     * These keys must match the preference keys in R.xml.pref_argo, because findPreference looks
     * the preferences up by them.
     */
    private static final String KEY_ENABLE_ACCOUNT = "pref_enable_account";
    private static final String KEY_UPDATE_FREQUENCY = "pref_update_frequency";
    private static final String KEY_REMOVE_ACCOUNT = "pref_remove_account";

    private SwitchPreferenceCompat pref_enable_account;
    private Preference pref_update_frequency;
    private ArgoApi mService;

    /**
     * Built once by getFrequencyItems; the order of entries is the index order that onSelection
     * maps to durations.
     */
    private String[] mFrequencyItems = null;

    public static Fragment newInstance() {
        return new PreferenceFragment();
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded before findPreference can return the preferences it declares.
        addPreferencesFromResource(R.xml.pref_argo);

        mService = new ArgoApi(getActivity());

        pref_enable_account = (SwitchPreferenceCompat) findPreference(KEY_ENABLE_ACCOUNT);
        pref_update_frequency = findPreference(KEY_UPDATE_FREQUENCY);
        Preference pref_remove_account = findPreference(KEY_REMOVE_ACCOUNT);

        pref_enable_account.setOnPreferenceClickListener(enableAccountListener);
        pref_update_frequency.setOnPreferenceClickListener(updateFrequencyListener);
        pref_remove_account.setOnPreferenceClickListener(removeAccountListener);

        setupPreferences();
    }

    private void setupPreferences() {
        pref_enable_account.setChecked(mService.isServiceEnabled());

        String summary;
        // A stored sync time of 0 is shown as the "always" label; any other value is formatted by
        // DateUtils.formatTime.
        if (mService.getSyncTime() != 0L)
            summary = DateUtils.formatTime(mService.getSyncTime(), getResources());
        else
            summary = getString(R.string.label_always);

        pref_update_frequency.setSummary(summary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the inflated layout contains the standard android.R.id.list ListView, its padding is
        // removed; otherwise the view is returned as it is.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            if (lv != null) {
                lv.setPadding(0, 0, 0, 0);
            }
        }
        return v;
    }

    /**
     * Copies the switch's checked state into the service at click time; returning true marks the
     * click as handled.
     */
    final Preference.OnPreferenceClickListener enableAccountListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            mService.setServiceEnabled(pref_enable_account.isChecked());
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
                            // Turns the list index into milliseconds. For example, index 3 gives
                            // 30 * 60 * 1000 = 1,800,000, and index 0 gives 0, which is shown as
                            // "always".
                            long time;
                            switch (which) {
                                case 0:
                                    time = 0L;
                                    break;
                                case 1:
                                    time = 5 * 60 * 1000;
                                    break;
                                case 2:
                                    time = 10 * 60 * 1000;
                                    break;
                                case 3:
                                    time = 30 * 60 * 1000;
                                    break;
                                case 4:
                                    time = 60 * 60 * 1000;
                                    break;
                                default:
                                    time = -1L;
                                    break;
                            }
                            // The value is stored first and then read back so the summary matches
                            // it.
                            mService.setSyncTime(time);
                            setupPreferences();
                        }
                    })
                    .show();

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
                            // Removes the service and closes the activity only after the user
                            // confirms.
                            mService.removeService(null);
                            getActivity().finish();
                        }
                    })
                    .show();
            return true;
        }
    };

    /**
     * Builds the labels once from resources, each as a number followed by the localized unit, such
     * as "5" plus the minutes label; later calls return the cached array.
     */
    private String[] getFrequencyItems() {
        if (this.mFrequencyItems == null) {
            Resources res = getResources();
            mFrequencyItems = new String[]{res.getString(R.string.label_always), String.format("5 %s", res.getString(R.string.label_minutes)),
                    String.format("10 %s", res.getString(R.string.label_minutes)), String.format("30 %s", res.getString(R.string.label_minutes)), String.format("1 %s", res.getString(R.string.label_hour))};
        }
        return mFrequencyItems;
    }

}
