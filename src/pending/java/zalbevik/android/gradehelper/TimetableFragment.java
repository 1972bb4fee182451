/*
 * Hosts the timetable screen and switches it between a single-day view and a week view, each shown
 * as a child fragment in `timetableContainer`. The chosen mode is stored as "timetable_mode" in
 * preferences named after `MainActivity`, read in `onCreateView` with week as the default, and
 * rewritten whenever the menu toggles it. Both child fragments are created lazily and cached, so
 * toggling back reuses the same instance. The options menu also opens the timetable manager and a
 * timetable selection dialog, which refreshes the visible child after a choice.
 */
package zalbevik.android.gradehelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.TimetableManagerActivity;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.timetable.fragment.TimetableSingleDayFragment;
import zalbevik.android.gradehelper.timetable.fragment.TimetableWeekFragment;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.Date;

public class TimetableFragment extends Fragment {
    private static final int MODE_DAY = 0;
    private static final int MODE_WEEK = 1;

    private int mMode;

    private TimetableSingleDayFragment singleDayFragment;
    private TimetableWeekFragment weekFragment;

    public TimetableFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timetable, container, false);
        // A stored value other than 0 or 1 matches no case, so no child fragment is shown.
        mMode = getPrefs().getInt("timetable_mode", MODE_WEEK);

        Fragment frag = null;
        switch (mMode) {
            case MODE_DAY:
                frag = getSingleDayFragment();
                break;
            case MODE_WEEK:
                frag = getWeekFragment();
                break;
        }
        if (frag != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.timetableContainer, frag).commit();
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.timetable_menu, menu);
        // The change-view icon depends on `mMode`.
        MenuItem item = menu.findItem(R.id.action_change_view);
        applyIcon(item);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // This case block carries no `return` of its own; it breaks out of the switch, and the
            // method ends by returning true to mark the item as handled.
            case R.id.action_manage: {
                startActivity(new Intent(getActivity(), TimetableManagerActivity.class));
            }
            break;
            case R.id.action_switch: {
                TimetableUtils.showSelectionDialog(getActivity(), new TimetableUtils.Callback() {
                    @Override
                    public void onSelection(String identifier) {
                        refresh();
                    }
                });
            }
            break;
            case R.id.action_change_view: {
                SharedPreferences.Editor editor = getPrefs().edit();
                Fragment frag = null;

                Integer mode = null;
                // Toggles to the other mode. With an unknown stored mode, `frag` stays null and
                // nothing changes, including the saved preference.
                switch (mMode) {
                    case MODE_DAY: {
                        frag = getWeekFragment();
                        mode = MODE_WEEK;
                        break;
                    }
                    case MODE_WEEK: {
                        frag = getSingleDayFragment();
                        mode = MODE_DAY;
                        break;
                    }
                }

                if (frag != null) {
                    FragmentManager fm = getChildFragmentManager();
                    fm.beginTransaction().replace(R.id.timetableContainer, frag).commit();

                    // The field, the stored preference and the icon are updated only after the
                    // replace is committed, so all three agree.
                    mMode = mode;
                    editor.putInt("timetable_mode", mode);
                    editor.apply();
                    applyIcon(item);
                }

            }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * The icon shows the view the button would switch to: a week icon while in day mode, and an
     * agenda icon while in week mode.
     */
    private void applyIcon(MenuItem item) {
        switch (mMode) {
            case MODE_DAY:
                item.setIcon(R.drawable.ic_view_week_white_24dp);
                break;
            case MODE_WEEK:
                item.setIcon(R.drawable.ic_view_agenda_white_24dp);
                break;
        }
    }

    /**
     * Refreshes only the child for the current mode; for the other one this creates and caches an
     * instance without attaching it.
     */
    private void refresh() {
        switch (mMode) {
            case MODE_DAY:
                getSingleDayFragment().refresh();
                break;
            case MODE_WEEK:
                getWeekFragment().refresh();
                break;
        }
    }

    /**
     * An unset selection passes an empty identifier to the database lookup.
     */
    public TimetableEntry.Mode getTimetableMode() {
        String identifier = getPrefs().getString("pref_timetable_selected", "");
        return DatabaseManager.getDefaultHelper(getActivity()).getTimetableMode(identifier);
    }

    public TimetableSingleDayFragment getSingleDayFragment() {
        if (singleDayFragment == null) {
            // The day view starts at the first day of the current week as given by `DateUtils`.
            singleDayFragment = TimetableSingleDayFragment.newInstance(DateUtils.getFirstDayOfWeek(new Date()));
        }
        return singleDayFragment;
    }

    public TimetableWeekFragment getWeekFragment() {
        if (weekFragment == null) {
            weekFragment = TimetableWeekFragment.newInstance(null);
        }

        return weekFragment;
    }

    private SharedPreferences getPrefs() {
        // The same preferences file holds both "timetable_mode" and "pref_timetable_selected";
        // `getActivity()` must be non-null, so this only works while the fragment is attached.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
