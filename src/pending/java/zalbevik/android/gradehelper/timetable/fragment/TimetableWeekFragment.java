/*
 * Draws the whole week as a grid: a TimetableLayout with one row per hour (preference "hoursDay",
 * default 12) and one column per enabled day, filled with entries from the selected table through
 * getEntries. A start-of-week setting and the weekend switches decide the order of columns.
 * setupViews relabels the headers and the interpreter maps indexes, and both follow the same three
 * cases. Tapping an entry opens an edit/delete dialog. Tapping a free slot opens AddActivity
 * prefilled with the day and times. Each resume reloads the table and moves the time indicator to
 * now.
 */
package zalbevik.android.gradehelper.timetable.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.TimetableDialog;
import zalbevik.android.gradehelper.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.timetable.layout.TimetableLayout;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.views.calendarview.Utilities.CalendarUtils;

import java.util.ArrayList;

public class TimetableWeekFragment extends Fragment implements TimetableLayout.Callback {

    /**
     * Bundle key under which newInstance stores the highlight string, read back in onCreate.
     */
    private static String KEY_HIGHLIGHT = "0";

    private TimetableLayout mTimetableLayout;
    private NestedScrollView mScrollView;

    private String mHighlight;

    /**
     * getEntries returns this field as is, so it is null before the first refresh.
     */
    private ArrayList<TimetableEntry> mTimetable;

    /**
     * Chosen by getStartOfWeek; decides both the header labels and the interpreter maps.
     */
    private CalendarUtils.StartOfWeek mStartOfWeek;

    private boolean mSaturdayEnabled;
    private boolean mSundayEnabled;

    private int mHoursCount;

    public TimetableWeekFragment() {

    }

    public static TimetableWeekFragment newInstance(String highlight) {
        TimetableWeekFragment fragment = new TimetableWeekFragment();

        Bundle args = new Bundle();
        args.putString(KEY_HIGHLIGHT, highlight);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mPref = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0);
        mSaturdayEnabled = mPref.getBoolean("saturdayEnabled", true);
        mSundayEnabled = mPref.getBoolean("sundayEnabled", false);
        // Number of hour rows passed to setRows.
        mHoursCount = mPref.getInt("hoursDay", 12);
        mStartOfWeek = getStartOfWeek(mPref);

        Bundle args = getArguments();
        if (args != null) {
            mHighlight = args.getString(KEY_HIGHLIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timetable_week, container, false);

        mTimetableLayout = (TimetableLayout) v.findViewById(R.id.timetableLayout);
        mScrollView = (NestedScrollView) v.findViewById(R.id.scrollView);

        mTimetableLayout.setContentsCallback(this);
        mTimetableLayout.setRows(mHoursCount);

        // For example, Saturday on and Sunday off gives 6 columns; both on gives 7.
        int columns = (mSaturdayEnabled ? 6 : 5) + (mSundayEnabled ? 1 : 0);
        mTimetableLayout.setColumns(columns);

        mTimetableLayout.setInterpreter(interpreter);

        // Posted so the scroll runs after the pending layout pass, once getYStartPosition can be
        // measured.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mTimetableLayout.getYStartPosition());
            }
        });

        setupViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();

        // Posted to the layout's queue so the indicator is set after the pending layout work.
        mTimetableLayout.post(new Runnable() {
            @Override
            public void run() {
                mTimetableLayout.setIndicatorTime(System.currentTimeMillis());
            }
        });
    }

    public void refresh() {
        DatabaseHelper database = DatabaseManager.getDefaultHelper(getActivity());

        updateTimetable(database);
    }

    private void updateTimetable(final @NonNull DatabaseHelper database) {
        // Reset first so a missing table or failed query leaves an empty grid instead of old
        // entries.
        mTimetable = new ArrayList<>();

        Bundle bundle = TimetableUtils.getTable(getActivity(), database);
        if (bundle == null) {
            // The early return skips setMode and the redraw; both happen in the repeated call
            // after a table is picked.
            TimetableUtils.requestSelection(getActivity(), database, new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    updateTimetable(database);
                }
            });
            return;
        }

        // Query errors are swallowed; the mode is still set and the grid redrawn, possibly with an
        // empty list.
        try {
            String identifier = bundle.getString("identifier", "");
            mTimetable = database.getTimetableRegisters(identifier);
        } catch (Exception e) {
            // Ignored.
        }

        // The table's "type" value (default 0) selects the layout mode, which onClick also passes
        // on.
        mTimetableLayout.setMode(TimetableEntry.Mode.getMode(bundle.getInt("type", 0)));
        mTimetableLayout.notifyDataSetChanged();
    }

    @Override
    public ArrayList<TimetableEntry> getEntries() {
        return mTimetable;
    }

    /**
     * With no table selected, the user picks one and the same click is handled again. Otherwise a
     * dialog opens for that id. A failed delete is only printed, and refresh still runs.
     */
    @Override
    public void onItemClick(final int id) {
        final DatabaseHelper database = DatabaseManager.getDefaultHelper(getActivity());

        Bundle bundle = TimetableUtils.getTable(getActivity(), database);
        if (bundle == null) {
            TimetableUtils.requestSelection(getActivity(), database, new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    onItemClick(id);
                }
            });
        } else {
            final String identifier = bundle.getString("identifier", "");
            TimetableDialog.createInstance(getActivity(), database, identifier, id, new TimetableDialog.Listener() {
                @Override
                public void onDeleteClicked(int id) {
                    try {
                        database.deleteTimetableRegister(identifier, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refresh();
                }
            }).show();
        }
    }

    /**
     * Builds an AddActivity intent with the clicked day, start, end and current mode as defaults.
     * Under MainActivity it starts only when requestAd calls back; under any other host it starts
     * at once.
     */
    @Override
    public void onClick(int day, int start, int end) {
        final Intent i = new Intent(getContext(), AddActivity.class);
        Bundle b = new Bundle();
        b.putString("Type", "Timetable");
        b.putInt("default_mode", mTimetableLayout.getMode().getValue());
        b.putInt("default_day", day);
        b.putInt("default_start", start);
        b.putInt("default_end", end);
        i.putExtras(b);

        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).requestAd(new OnPostExecuteListener<Object>() {
                @Override
                public void post(Object response) {
                    startActivity(i);
                }
            });
        } else {
            startActivity(i);
        }
    }

    /* EXTRA SUPPORT FUNCTIONS */

    private CalendarUtils.StartOfWeek getStartOfWeek(SharedPreferences pref) {
        CalendarUtils.StartOfWeek mStartOfWeek;

        // Setting 1 forces Monday and 2 forces Sunday; 0 or any other value uses the locale's
        // start of week.
        int start_of_week = pref.getInt("calendar_start_of_week", 0);
        switch (start_of_week) {
            case 1:
                mStartOfWeek = CalendarUtils.StartOfWeek.MONDAY;
                break;
            case 2:
                mStartOfWeek = CalendarUtils.StartOfWeek.SUNDAY;
                break;
            default:
                mStartOfWeek = CalendarUtils
                        .getStartOfWeek(MyApplication.getLocale(getActivity()));
                break;
        }

        return mStartOfWeek;
    }

    /**
     * When Sunday is enabled and the week starts on Sunday, every label moves one column right.
     * With Saturday off, only six columns show, tvSaturday is hidden and tvSunday gets Friday. In
     * every other case the labels from the layout stay.
     */
    private void setupViews(View v) {
        TextView tvMonday = (TextView) v.findViewById(R.id.tvMonday);
        TextView tvTuesday = (TextView) v.findViewById(R.id.tvTuesday);
        TextView tvWednesday = (TextView) v.findViewById(R.id.tvWednesday);
        TextView tvThursday = (TextView) v.findViewById(R.id.tvThursday);
        TextView tvFriday = (TextView) v.findViewById(R.id.tvFriday);
        TextView tvSaturday = (TextView) v.findViewById(R.id.tvSaturday);
        TextView tvSunday = (TextView) v.findViewById(R.id.tvSunday);

        if (mSundayEnabled && mStartOfWeek == CalendarUtils.StartOfWeek.SUNDAY) {
            tvMonday.setText(R.string.label_sun);
            tvTuesday.setText(R.string.label_mon);
            tvWednesday.setText(R.string.label_tue);
            tvThursday.setText(R.string.label_wed);
            tvFriday.setText(R.string.label_thu);

            if (!mSaturdayEnabled)
                tvSunday.setText(R.string.label_fri);
            else {
                tvSaturday.setText(R.string.label_fri);
                tvSunday.setText(R.string.label_sat);
            }
        }

        tvSaturday.setVisibility(mSaturdayEnabled ? View.VISIBLE : View.GONE);
        tvSunday.setVisibility(mSundayEnabled ? View.VISIBLE : View.GONE);

        // Below Lollipop the medium Roboto face is applied to each header in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvMonday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvTuesday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvWednesday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvThursday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvFriday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvSaturday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvSunday.setTypeface(Fontutils.robotoMedium(getActivity()));
        }
    }

    /* INTERPRETER */

    final TimetableLayout.Interpreter interpreter = new TimetableLayout.Interpreter() {

        // Each case here pairs with the same case in getInverseMap and follows the header order of
        // setupViews. Sunday-first rotates the week, and Sunday without Saturday exchanges indexes
        // 5 and 6.
        @Override
        protected int[] getStandardMap() {
            int[] map;
            if (mStartOfWeek == CalendarUtils.StartOfWeek.SUNDAY && mSundayEnabled)
                map = new int[]{6, 0, 1, 2, 3, 4, 5};
            else
                if (mSundayEnabled && !mSaturdayEnabled) // Must swap sunday and saturday
                    map = new int[]{0, 1, 2, 3, 4, 6, 5};
                else
                    map = new int[]{0, 1, 2, 3, 4, 5, 6};

            return map;
        }

        // The inverse of getStandardMap in each case. For example, in the Sunday-first case
        // standard[0] = 6 and inverse[6] = 0. The 5/6 exchange is its own inverse.
        @Override
        protected int[] getInverseMap() {
            int[] map;
            if (mStartOfWeek == CalendarUtils.StartOfWeek.SUNDAY && mSundayEnabled)
                map = new int[]{1, 2, 3, 4, 5, 6, 0};
            else
                if (mSundayEnabled && !mSaturdayEnabled) // Must swap sunday and saturday
                    map = new int[]{0, 1, 2, 3, 4, 6, 5};
                else
                    map = new int[]{0, 1, 2, 3, 4, 5, 6};

            return map;
        }
    };

}
