/*
 * Shows tomorrow's overview in three child views: a summary, tomorrow's classes and tomorrow's
 * events. None of them holds data itself. Each one pulls the fragment's item list and timetable
 * list through the ContentsCallback getters when it updates. On every resume the fragment reloads
 * both lists from the database and then updates all three views once. The child views can ask for
 * a reload through notifyItemsChanged or notifyTimetableChanged, which reload one list and update
 * the views. The summary can also ask for a smooth scroll down to the events view.
 */
package zalbevik.android.gradehelper.Home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.TimetableChooserDialog;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class TomorrowFragment extends Fragment implements ContentsCallback, ScrollCallback {

    private ArrayList<Item> mItems;
    /**
     * Holds only the timetable entries whose day matches tomorrow. The list is rebuilt from
     * scratch on every update.
     */
    private ArrayList<TimetableEntry> mTimetable;

    private SummaryView vSummary;
    private ClassesView vClasses;
    private EventsView vEvents;

    private NestedScrollView scrollView;

    public TomorrowFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tomorrow, container, false);
        vSummary = (SummaryView) v.findViewById(R.id.vSummary);
        vClasses = (ClassesView) v.findViewById(R.id.vClasses);
        vEvents = (EventsView) v.findViewById(R.id.vEvents);
        scrollView = (NestedScrollView) v.findViewById(R.id.scrollView);

        // Set callbacks
        vSummary.setContentsCallback(this);
        // Only the summary view gets the scroll callback, so it is the only view that can trigger
        // requestScroll.
        vSummary.setScrollCallback(this);
        vClasses.setContentsCallback(this);
        vEvents.setContentsCallback(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());

        // Both calls pass false so the views are not redrawn twice. The single round of updates
        // below runs after both lists are loaded.
        updateItems(helper, false);
        updateTimetable(helper, false);

        // Refresh UI
        vSummary.update();
        vClasses.update();
        vEvents.update();
    }

    @Override
    public void onNavigationRequest(int itemId) {
        // Any failure is ignored, including an activity that is not a MainActivity or a detached
        // fragment with a null activity, so in those cases the navigation request does nothing.
        try {
            ((MainActivity) getActivity()).selectNavigationDrawerItem(itemId);
        } catch (Exception ignored) {
        }
    }

    private void updateItems(DatabaseHelper helper, boolean refresh) {
        // Adding one day of year moves to tomorrow and rolls over month and year ends, so the last
        // day of a month becomes the first of the next.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.DAY_OF_YEAR, 1);
        // The ATTENDANCE type array is passed as the item-type argument of the calendar query.
        mItems = helper.getCalendarItems(c.getTime(), new Item.ItemType[]{Item.ItemType.ATTENDANCE});
        if (refresh) {
            vSummary.update();
            vClasses.update();
            vEvents.update();
        }
    }

    private void updateTimetable(final DatabaseHelper helper, final boolean refresh) {
        mTimetable = new ArrayList<>();
        String identifier = null;
        // If the lookup fails, identifier stays null and the user is asked to pick a timetable, as
        // with no selection at all.
        try {
            identifier = TimetableUtils.getSelectedTimetable(getActivity());
        } catch (Exception ignored){
        }
        if (identifier == null) {
            // Asks the user to choose a timetable, then runs this method again with refresh set
            // once one is picked, so the classes view is redrawn.
            TimetableUtils.handleTimetableSelection(getActivity(),
                    new TimetableChooserDialog.TimetableSelectionCallback() {
                @Override
                public void onTimetableSelected(String identifier) {
                    updateTimetable(helper, true);
                }
            });
            // In this branch mTimetable is still the empty list made above, so a refresh redraws
            // the classes view with no entries.
            if (refresh) vClasses.update();
        } else {
            ArrayList<Bundle> registers = null;
            try {
                // Rows come back in ascending hour order, and that order is kept in mTimetable. If
                // the query fails, registers stays null, the loop is skipped and the timetable
                // stays empty.
                registers = helper.getTimetableRegisters(identifier, false, "hour asc");
            } catch(Exception ignored) {}

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_YEAR, 1);
            // The Calendar day constant is converted so it can be compared with Day.toInteger()
            // below. Both values must use the same numbering for any row to match.
            int day = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

            for (int i = 0; registers != null && i < registers.size(); i++) {
                Bundle register = registers.get(i);
                DateUtils.Day d = null;
                try {
                    // A row whose "Day" string cannot be parsed leaves d null and is skipped. A
                    // missing "Day" value is parsed as an empty string.
                    d = new DateUtils.Day(register.getString("Day", ""));
                } catch (Exception ignored) {}
                if (d != null) {
                    if (d.toInteger() == day)
                        mTimetable.add(new TimetableEntry(register));
                }
            }
            if(refresh) vClasses.update();
        }
    }

    @Override
    public ArrayList<Item> getItems() {
        return mItems;
    }

    @Override
    public ArrayList<TimetableEntry> getTimetable() {
        return mTimetable;
    }

    /**
     * Reloads only the item list, but updates all three views through updateItems.
     */
    @Override
    public void notifyItemsChanged() {
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
        updateItems(helper, true);
    }

    @Override
    public void notifyTimetableChanged() {
        // Reloads the timetable and updates only the classes view. This can also open the
        // timetable chooser if no timetable is selected.
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
        updateTimetable(helper, true);
    }

    @Override
    public void requestScroll() {
        // Posting the scroll queues it after pending layout work, so vEvents.getTop() reflects the
        // current layout.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, vEvents.getTop());
            }
        });
    }
}
