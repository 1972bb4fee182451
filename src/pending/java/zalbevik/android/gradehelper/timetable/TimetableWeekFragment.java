/*
 * Shows the timetable as one week grid in a RecyclerView, with day labels above it. onCreate reads
 * the Saturday and Sunday flags, hours per day and start of week from the activity's preferences.
 * It then builds the list adapter once, with the subject to highlight taken from the arguments.
 * setupViews shifts the header labels when Sunday is shown and the week starts on Sunday, and it
 * hides disabled weekend columns. onResume and refresh rerun the adapter's setup.
 */
package zalbevik.android.gradehelper.Timetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Interfaces.OnTimetableItemClickListener;
import zalbevik.android.gradehelper.ListAdapters.TimetableListAdapter;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Views.CalendarView.Utilities.CalendarUtils;

public class TimetableWeekFragment extends Fragment {

    /**
     * Used only to choose the header labels.
     */
    private CalendarUtils.StartOfWeek mStartOfWeek;
    private TimetableListAdapter mAdapter;
    private OnTimetableItemClickListener mListener;
    private String mHighlight;
    private boolean mSaturdayEnabled, mSundayEnabled;
    private int mHoursCount;

    /**
     * Argument key for the subject to highlight.
     */
    private static String KEY_HIGHLIGHT = "0";

    public TimetableWeekFragment() {
        // Required empty public constructor
    }

    public static TimetableWeekFragment newInstance(String highlight,
                    OnTimetableItemClickListener listener) {
        TimetableWeekFragment fragment = new TimetableWeekFragment();
        Bundle args = new Bundle();
        // The highlight goes in the arguments and survives recreation. The listener is only set on
        // this instance.
        args.putString(KEY_HIGHLIGHT, highlight);
        fragment.setArguments(args);
        fragment.setOnTimetableItemClickListener(listener);
        return fragment;
    }

    public void setOnTimetableItemClickListener(OnTimetableItemClickListener listener) {
        mListener = listener;
        // The adapter is built once in onCreate, so a listener set later, as on a recreated
        // fragment, is handed to it too.
        if (mAdapter != null) mAdapter.setOnTimetableItemClickListener(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        mSaturdayEnabled = prefs.getBoolean("saturdayEnabled", true);
        mSundayEnabled = prefs.getBoolean("sundayEnabled", false);
        mHoursCount = prefs.getInt("hoursDay", 12);
        // Needs the activity for the locale fallback, so it must run once the fragment is
        // attached, as it is in onCreate.
        mStartOfWeek = getStartOfWeek(prefs);

        Bundle args = getArguments();
        if (args != null) {
            mHighlight = args.getString(KEY_HIGHLIGHT);
        }

        // The hour count and weekend flags reach the adapter only here, once per instance.
        mAdapter = new TimetableListAdapter.Builder(getActivity())
                .setHighlightSubject(mHighlight)
                .setOnTimetableItemClickListener(mListener)
                .setCount(mHoursCount)
                .setSaturdayEnabled(mSaturdayEnabled)
                .setSundayEnabled(mSundayEnabled)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timetable_week, container, false);
        final RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        setupViews(v);
        return v;
    }

    private void setupViews(View v) {
        TextView tvMonday = (TextView) v.findViewById(R.id.tvMonday);
        TextView tvTuesday = (TextView) v.findViewById(R.id.tvTuesday);
        TextView tvWednesday = (TextView) v.findViewById(R.id.tvWednesday);
        TextView tvThursday = (TextView) v.findViewById(R.id.tvThursday);
        TextView tvFriday = (TextView) v.findViewById(R.id.tvFriday);
        TextView tvSaturday = (TextView) v.findViewById(R.id.tvSaturday);
        TextView tvSunday = (TextView) v.findViewById(R.id.tvSunday);

        // Only when Sunday is shown and the week starts on Sunday are the labels shifted one slot,
        // so the first column reads Sunday and Monday moves to the second. With Saturday off,
        // Friday goes to tvSunday, since tvSaturday is hidden below. In every other case the
        // layout's own labels stay.
        if (mSundayEnabled && mStartOfWeek == CalendarUtils.StartOfWeek.SUNDAY) {
            tvMonday.setText(R.string.label_sun);
            tvTuesday.setText(R.string.label_mon);
            tvWednesday.setText(R.string.label_tue);
            tvThursday.setText(R.string.label_wed);
            tvFriday.setText(R.string.label_thu);
            if (!mSaturdayEnabled) {
                tvSunday.setText(R.string.label_fri);
            }
            else {
                tvSaturday.setText(R.string.label_fri);
                tvSunday.setText(R.string.label_sat);
            }
        }

        // Hides a weekend column when its day is disabled, so the header has as many visible
        // labels as the grid has days.
        tvSaturday.setVisibility(mSaturdayEnabled ? View.VISIBLE : View.GONE);
        tvSunday.setVisibility(mSundayEnabled ? View.VISIBLE : View.GONE);

        if (Build.VERSION.SDK_INT < 21) {
            tvMonday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvTuesday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvWednesday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvThursday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvFriday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvSaturday.setTypeface(Fontutils.robotoMedium(getActivity()));
            tvSunday.setTypeface(Fontutils.robotoMedium(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.setup(true);
        }
    }

    public void refresh() {
        if (mAdapter != null) {
            mAdapter.setup(true);
            // refresh also calls notifyDataSetChanged, which onResume does not.
            mAdapter.notifyDataSetChanged();
        }
    }

    private CalendarUtils.StartOfWeek getStartOfWeek(SharedPreferences prefs) {
        // A stored 1 forces Monday and 2 forces Sunday. The default 0, or any other value, falls
        // back to the start of week for the app's locale.
        int start_of_week = prefs.getInt("calendar_start_of_week", 0);

        CalendarUtils.StartOfWeek startOfWeek;
        switch (start_of_week) {
            case 1:
                startOfWeek = CalendarUtils.StartOfWeek.MONDAY;
                break;
            case 2:
                startOfWeek = CalendarUtils.StartOfWeek.SUNDAY;
                break;
            default:
                startOfWeek = CalendarUtils.getStartOfWeek(MyApplication.getLocale(getActivity()));
                break;
        }
        return startOfWeek;
    }

}
