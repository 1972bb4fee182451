/*
 * Turns the selected timetable's stored registers into one RecyclerView row per hour, with seven
 * day columns each, and merges consecutive hours of the same subject into one visual block.
 * setup() looks up the selected timetable, asking the user to pick one if none is found, buckets
 * registers by hour, and remaps the Day values when the week starts on Sunday. It also precomputes
 * per-hour links to the previous and next hour and hands the result to the main looper.
 * onBindViewHolder() reads those shared fields to colour, shape, show or hide each day card and to
 * attach click listeners. Call setup() before expecting rows: getItemCount() is 0 until the posted
 * update runs.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.TimetableChooserDialog;
import zalbevik.android.gradehelper.Interfaces.OnTimetableItemClickListener;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Views.CalendarView.Utilities.CalendarUtils;
import zalbevik.android.gradehelper.Views.CornerCardView_v2;
import zalbevik.android.gradehelper.Views.TimetableRowView;

import java.util.ArrayList;
import java.util.Locale;

public class TimetableListAdapter extends RecyclerView.Adapter<TimetableListAdapter.ViewHolder> {
    /**
     * Being false, setup() runs the load on the caller's thread, but the fields are still assigned
     * through a Handler post, so they change only after the current main-thread task ends.
     */
    private static final boolean LOAD_ASYNC = false;
    /**
     * Subject lines allowed when a location line also has to fit in the card;
     * MAX_LINES_NO_LOCATION applies when the location is empty.
     */
    private static final int MAX_LINES_WITH_LOCATION = 3;
    private static final int MAX_LINES_NO_LOCATION = 5;
    /**
     * Indexed by hour minus one, each list holds that hour's registers, whose Day value is a
     * column number 1..7 once setup() has remapped it.
     */
    private ArrayList<ArrayList<Bundle>> mTimetable;
    /**
     * Keyed by hour index; each array has seven flags, one per column, true when the same subject
     * sits in that column in the previous (mRelPrev) or next (mRelNext) hour.
     */
    private SparseArrayCompat<boolean[]> mRelPrev, mRelNext;
    private Context mContext;
    private OnTimetableItemClickListener mListener;
    /**
     * Number of hour rows; setup() skips registers whose Hour is greater than this.
     */
    private int mCount;
    /**
     * When null every subject keeps its colour; otherwise only cards whose subject equals it are
     * coloured and the rest turn light grey.
     */
    private final String mSubjectHighlight;
    private CalendarUtils.StartOfWeek mStartOfWeek;
    private boolean mEnableMerge, mShowLocations;
    private final boolean mSaturdayEnabled, mSundayEnabled;

    public TimetableListAdapter(Context context, int count, String subject_highlight, boolean saturday_enabled, boolean sunday_enabled, OnTimetableItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mCount = count;
        mSubjectHighlight = subject_highlight;
        mSaturdayEnabled = saturday_enabled;
        mSundayEnabled = sunday_enabled;
        // Layout options come from the preferences file named after MainActivity and are read once
        // here, so later changes to them need a new adapter.
        SharedPreferences prefs = mContext.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        mEnableMerge = prefs.getBoolean("timetable_enable_merge", true);
        mShowLocations = prefs.getBoolean("timetable_show_location", false);
        mStartOfWeek = getStartOfWeek(prefs);
    }

    public void setOnTimetableItemClickListener(OnTimetableItemClickListener listener) {
        mListener = listener;
    }

    /**
     * refresh only controls the notifyDataSetChanged() call in the posted update; the data fields
     * are replaced either way.
     */
    public void setup(final boolean refresh) {
        Runnable load_async = new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = TimetableUtils.getSelectedTimetable(mContext);

                } catch (Exception e) {
                }
                // With no selected timetable, or if the lookup throws, the selection UI is posted
                // to the main thread and nothing is loaded now.
                if (id == null) {
                    Handler handler = new Handler(mContext.getMainLooper());
                    Runnable receiver = new Runnable() {
                        @Override
                        public void run() {
                            TimetableUtils.handleTimetableSelection(mContext, new TimetableChooserDialog.TimetableSelectionCallback() {
                                @Override
                                public void onTimetableSelected(String identifier) {
                                    // Runs setup() again once the user chooses, this time forcing
                                    // a refresh so the new timetable appears.
                                    setup(true);
                                }
                            });
                        }
                    };
                    handler.post(receiver);

                } else {
                    ArrayList<Bundle> registers = null;
                    try {
                        DatabaseHelper helper = DatabaseManager.getDefaultHelper(mContext);
                        registers = helper.getTimetableRegisters(id, true);
                    } catch (Exception e) {
                    }
                    // A failing or empty query leaves an empty register list, which still produces
                    // mCount empty hour rows.
                    registers = registers == null ? new ArrayList<Bundle>() : registers;

                    final ArrayList<ArrayList<Bundle>> timetable = new ArrayList<>();
                    final SparseArrayCompat<boolean[]> relPrev = new SparseArrayCompat<>();
                    final SparseArrayCompat<boolean[]> relNext = new SparseArrayCompat<>();
                    // initialize timetable
                    for (int i = 0; i < mCount; i++) timetable.add(new ArrayList<Bundle>());
                    for (Bundle b : registers) {
                        int hour = b.getInt("Hour");
                        // Hour is 1-based, so hour 3 goes into timetable.get(2).
                        if (hour <= mCount) {

                            // With Sunday shown first, columns shift right by one: Sunday (7)
                            // becomes 1 and Monday (1) becomes 2, up to Saturday (6) becoming 7.
                            if (mSundayEnabled && mStartOfWeek == CalendarUtils.StartOfWeek.SUNDAY) {
                                int day = b.getInt("Day", 1);

                                if (day == 7)
                                    day = 1;
                                else
                                    day += 1;

                                // Without Saturday, anything landing on column 6 or later moves
                                // one further: Friday goes 5 to 6 to 7, while Saturday goes 6 to 7
                                // to 8, which is outside 1..7, so the later range checks skip it.
                                if (!mSaturdayEnabled && day >= 6) {
                                    day += 1;
                                }

                                // Overwrites Day in the register itself, so the relation pass
                                // below and onBindViewHolder() see column numbers rather than
                                // weekdays.
                                b.putInt("Day", day);
                            }

                            timetable.get(hour - 1).add(b);
                        }
                    }

                    for (int i = 0; i < timetable.size(); i++) {
                        ArrayList<Bundle> array = timetable.get(i);
                        // Fresh arrays per hour, so a link found in one hour never leaks into
                        // another; index is column minus one.
                        boolean[] resPrev = new boolean[]{false, false, false, false, false, false, false};
                        boolean[] resNext = new boolean[]{false, false, false, false, false, false, false};
                        // check relations with subject in previous or next hours

                        for (Bundle bundle : array) {
                            int day = bundle.getInt("Day");
                            if (day < 1 || day > 7) continue;
                            String subject = bundle.getString("Subject", "");
                            int subject_based = bundle.getInt("SubjectBased");

                            // Check bundles in previous hours
                            if (i - 1 >= 0) {
                                ArrayList<Bundle> prev = timetable.get(i - 1);
                                for (Bundle b : prev) {
                                    // Two cells link only when day, subject name and SubjectBased
                                    // all match; the same name with a different SubjectBased stays
                                    // a separate card.
                                    if (b.getInt("Day") == day && b.getString("Subject", "").equals(subject) && b.getInt("SubjectBased") == subject_based) {
                                        // day is in 1..7 here (checked above), so the index
                                        // stays inside the array.
                                        resPrev[day - 1] = true;
                                    }
                                }
                            }

                            // Check bundles in next hours
                            if (i + 1 < timetable.size()) {
                                ArrayList<Bundle> next = timetable.get(i + 1);
                                for (Bundle b : next) {
                                    if (b.getInt("Day") == day && b.getString("Subject", "").equals(subject) && b.getInt("SubjectBased") == subject_based) {
                                        resNext[day - 1] = true;
                                    }
                                }
                            }
                        }
                        relPrev.put(i, resPrev);
                        relNext.put(i, resNext);
                    }

                    // Fields used by onBindViewHolder() are replaced only on the main thread, so
                    // the load never changes them while binding runs.
                    Handler handler = new Handler(mContext.getMainLooper());
                    Runnable receiver = new Runnable() {
                        @Override
                        public void run() {
                            mTimetable = timetable;
                            mRelPrev = relPrev;
                            mRelNext = relNext;
                            if (refresh)
                                notifyDataSetChanged();
                        }
                    };
                    handler.post(receiver);
                }
            }
        };
        if (LOAD_ASYNC)
            new Thread(load_async).start();
        else
            load_async.run();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_timetable_week, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so every column is reset below: columns with no register in this
        // hour are hidden rather than left showing an earlier row's text.
        ArrayList<Bundle> array = mTimetable.get(position);
        // Local arrays of the days used in this hour and of the links to the previous and next hours
        boolean[] workspaceDays = new boolean[]{false, false, false, false, false, false, false};
        boolean[] workspacePrev = mRelPrev.get(position);
        boolean[] workspaceNext = mRelNext.get(position);

        // Fill the subject name and find if the day is enabled
        for (Bundle row : array) {
            Integer day = row.getInt("Day");
            if (day > 0 && day <= 7) {
                String subject = row.getString("Subject", "");
                String subject_color = row.getString("Color", "");
                int color = Color.DKGRAY;

                try {
                    color = Color.parseColor("#" + subject_color);
                } catch (Exception e) {
                }

                // With highlight "Math", a "Math" card keeps its parsed colour and any other card
                // becomes LTGRAY; a Color value that fails to parse falls back to DKGRAY first.
                boolean check_subject_highlight = mSubjectHighlight == null || mSubjectHighlight.equals(subject);
                color = check_subject_highlight ? color : Color.LTGRAY;

                // Marks the column as occupied; the visibility loop below hides every column still
                // false.
                workspaceDays[day - 1] = true;

                CornerCardView_v2 card = (CornerCardView_v2) holder.vRow.getCard(day - 1);
                TextView tvSubject = holder.vRow.getSubjectTextView(day - 1);

                if (card != null) {
                    card.setCardBackgroundColor(color);
                }

                if (tvSubject != null) {
                    tvSubject.setText(subject);
                }

                if (mShowLocations) {
                    String location = row.getString("Location", "");

                    if (tvSubject != null)
                        tvSubject.setMaxLines(location.isEmpty() ? MAX_LINES_NO_LOCATION : MAX_LINES_WITH_LOCATION);

                    TextView tvLocation = holder.vRow.getLocationTextView(day - 1);
                    if (tvLocation != null)
                        tvLocation.setText(location);
                }
            }
        }

        // Sets visibility (GONE / VISIBLE) of cards and shape (CORNERS ROUNDED / SHARPED) according to workspaceDays[] values
        for (int i = 0; i < 7; i++) {
            // All three arrays have seven entries, so this guard keeps the loop inside them.
            if (i < workspaceDays.length && i < workspacePrev.length && i < workspaceNext.length) {

                boolean visible = workspaceDays[i];
                CornerCardView_v2 card = (CornerCardView_v2) holder.vRow.getCard(i);

                if (card != null) {
                    if (visible) {
                        // A corner edge is set when the column has no same-subject link to the
                        // previous hour, or when merging is disabled; with two linked hours the
                        // upper card gets only its top edge and the lower one only its bottom
                        // edge, so they join.
                        boolean set_top_edge = !workspacePrev[i] || !mEnableMerge;
                        boolean set_bottom_edge = !workspaceNext[i] || !mEnableMerge;

                        card.show();
                        card.setParams(set_top_edge, set_bottom_edge, set_top_edge, set_bottom_edge);
                    } else {
                        card.hide();
                    }
                }
            }
        }

        // Sets the subject names GONE if the subject is linked to the previous hour
        for (int i = 0; i < 7; i++) {
            TextView tvSubject = holder.vRow.getSubjectTextView(i);
            if (tvSubject != null && i < workspacePrev.length) {
                // The name shows only on the first hour of a merged run, so a three-hour block
                // shows the subject once.
                tvSubject.setVisibility(workspacePrev[i] && mEnableMerge ? View.GONE : View.VISIBLE);
            }
        }

        // Sets the locations VISIBLE / GONE if the subject is linked to the previous hour
        if (mShowLocations) {
            for (int i = 0; i < 7; i++) {
                if (i < workspacePrev.length) {
                    TextView tvLocation = holder.vRow.getLocationTextView(i);
                    if (tvLocation != null)
                        tvLocation.setVisibility(workspacePrev[i] && mEnableMerge ? View.GONE : View.VISIBLE);
                }
            }
        }

        // Rows are numbered from 1 to match the Hour values used in setup().
        holder.tvIndex.setText(String.format(Locale.ENGLISH, "%d", (position + 1)));

        for (int i = 0; i < 7; i++) {
            final int tag;

            // Maps the display column back to a 0-based weekday (Monday 0 to Sunday 6): column 0
            // is Sunday (6), column 1 is Monday (0), and so on; without Saturday, any column
            // mapped to Saturday (5) is reported as Friday (4).
            if (mSundayEnabled && mStartOfWeek == CalendarUtils.StartOfWeek.SUNDAY) {
                int day;
                if (i == 0)
                    day = 6;
                else
                    day = i - 1;

                if (!mSaturdayEnabled && day == 5) {
                    day = 4;
                }

                tag = day;

            } else {
                tag = i;
            }

            CornerCardView_v2 card = (CornerCardView_v2) holder.vRow.getCard(i);
            if (card != null) {
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Sends the 1-based weekday and the 1-based hour of the row as
                            // currently placed; any exception, including one from a null listener,
                            // is swallowed.
                            mListener.onTimetableItemClick(new DateUtils.Day(tag + 1), holder.getAdapterPosition() + 1);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first posted update of setup() has run.
        return mTimetable != null ? mTimetable.size() : 0;
    }

    /**
     * Stored value 1 forces Monday and 2 forces Sunday; 0 or any other value falls back to the
     * default for the app's locale.
     */
    private CalendarUtils.StartOfWeek getStartOfWeek(SharedPreferences prefs) {
        int start_of_week = prefs.getInt("calendar_start_of_week", 0);
        CalendarUtils.StartOfWeek result;

        switch (start_of_week) {
            case 1:
                result = CalendarUtils.StartOfWeek.MONDAY;
                break;

            case 2:
                result = CalendarUtils.StartOfWeek.SUNDAY;
                break;


            default:
                result = CalendarUtils.getStartOfWeek(MyApplication.getLocale(mContext));
                break;
        }

        return result;
    }

  protected class ViewHolder extends RecyclerView.ViewHolder {
        TimetableRowView vRow;
        TextView tvIndex;

        public ViewHolder(View v) {
            super(v);
            tvIndex = (TextView) v.findViewById(R.id.tvIndex);
            vRow = (TimetableRowView) v.findViewById(R.id.vTimetableRow);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvIndex.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }
    }

    /**
     * Defaults: Saturday shown, Sunday hidden, no highlight, no listener, and a count of 0 unless
     * setCount() is called.
     */
    public static class Builder {
        private Context mContext;
        private Integer mCount;
        private String mSubject;
        private boolean mSaturday = true;
        private boolean mSunday = false;
        private OnTimetableItemClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnTimetableItemClickListener(OnTimetableItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCount(Integer count) {
            mCount = count;
            return this;
        }

        public Builder setHighlightSubject(String subject) {
            mSubject = subject;
            return this;
        }

        public Builder setSaturdayEnabled(boolean enabled) {
            mSaturday = enabled;
            return this;
        }

        public Builder setSundayEnabled(boolean enabled) {
            mSunday = enabled;
            return this;
        }

        public TimetableListAdapter build() {
            // A count left null becomes 0, which gives an adapter with no hour rows.
            return new TimetableListAdapter(mContext, mCount != null ? mCount : 0, mSubject, mSaturday, mSunday, mListener);
        }
    }
}
