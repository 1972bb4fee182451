/*
 * Displays a timetable as one row per period, each row holding up to seven day cells drawn as
 * coloured subject cards. setup loads the selected timetable's registers on a worker thread and
 * sorts them into rows by hour. For every row and day it then works out whether the same subject
 * also sits in the row above or the row below, and hands all the results to the main thread.
 * onBindViewHolder uses those neighbour flags, when merging is enabled, to square off joined card
 * corners and hide repeated texts. Display preferences are read once in the constructor, and the
 * Builder supplies the count, listener and highlighted subject.
 */
package zalbevik.android.gradehelper.Deprecated;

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

import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.TimetableChooserDialog;
import zalbevik.android.gradehelper.Interfaces.OnTimetableItemClickListener;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Views.CornerCardView_v2;

import java.util.ArrayList;
import java.util.Locale;

public class TimetableListAdapter_v2 extends RecyclerView.Adapter<TimetableListAdapter_v2.ViewHolder> {

    /**
     * When null, every subject keeps its own colour. Otherwise only registers whose subject equals
     * this text keep their colour, and all others are drawn light gray.
     */
    private final String mSubjectHighlight;
    /**
     * Number of period rows; it stays fixed for the life of the adapter.
     */
    private int mCount;
    /**
     * Keyed by row index. Each array has seven slots indexed by day minus one, and a slot is true
     * when the same subject occupies the previous row (mRelPrev) or the next row (mRelNext) on
     * that day.
     */
    private SparseArrayCompat<boolean[]> mRelNext, mRelPrev;
    private Context mContext;
    private OnTimetableItemClickListener mListener;
    /**
     * Stays null until the first load is published, so getItemCount reports zero and no bind runs
     * before then.
     */
    private ArrayList<ArrayList<Bundle>> mTimetable;
    private boolean mSaturdayEnabled, mSundayEnabled, mEnableMerge, mShowLocations;

    private static final int MAX_LINES_NO_LOCATION = 5;
    private static final int MAX_LINES_WITH_LOCATION = 3;

    public TimetableListAdapter_v2(Context context, OnTimetableItemClickListener listener, int count, String subject){
        this.mContext = context;
        this.mListener = listener;
        this.mCount = count;
        this.mSubjectHighlight = subject;

        // These preferences are read only here, so a changed setting takes effect only with a new
        // adapter.
        SharedPreferences sharedPref = mContext.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        this.mSaturdayEnabled = sharedPref.getBoolean("saturdayEnabled", true);
        this.mSundayEnabled = sharedPref.getBoolean("sundayEnabled", false);
        this.mEnableMerge = sharedPref.getBoolean("timetable_enable_merge", true);
        this.mShowLocations = sharedPref.getBoolean("timetable_show_location", false);
    }

    /**
     * Loads the selected timetable on a background thread and publishes results on the main
     * thread. The results arrive after setup returns, so the swap is always notified, whatever
     * refresh says.
     */
    public void setup(final boolean refresh){

        Runnable async = new Runnable() {

            @Override
            public void run() {
                String timetableId = null;

                // Any exception while reading the selected timetable is treated the same as having
                // none selected.
                try {
                    timetableId = TimetableUtils.getSelectedTimetable(mContext);
                } catch (Exception e) {

                }

                // With no timetable selected, the chooser is started from the main thread. Its
                // callback calls setup again, which restarts the whole load with the chosen
                // identifier.
                if(timetableId == null) {
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TimetableUtils.handleTimetableSelection(mContext, new TimetableChooserDialog.TimetableSelectionCallback() {

                                @Override
                                public void onTimetableSelected(String identifier) {
                                    setup(true);
                                }
                            });
                        }
                    });
                } else {
                    ArrayList<Bundle> registers = null;

                    try {
                        registers = DatabaseManager.getDefaultHelper(mContext).getTimetableRegisters(timetableId, true);
                    } catch (Exception e) {

                    }

                    // A failed or null query becomes an empty list, which gives mCount empty rows.
                    if (registers == null)
                        registers = new ArrayList<Bundle>();

                    // Creates one bucket per hour, so hour h lives at index h - 1.
                    final ArrayList<ArrayList<Bundle>> timetable = new ArrayList<>();
                    for (int i = 0; i < mCount; i++) {
                        timetable.add(new ArrayList<Bundle>());
                    }
                    for (Bundle b : registers) {
                        int hour = b.getInt("Hour");
                        // Hours outside 1..mCount are dropped. With mCount 8, hour 3 goes to index
                        // 2 and hour 9 is ignored.
                        if (hour >= 1 && hour <= mCount)
                            timetable.get(hour - 1).add(b);
                    }

                    final SparseArrayCompat<boolean[]> relPrev = new SparseArrayCompat<>();
                    final SparseArrayCompat<boolean[]> relNext = new SparseArrayCompat<>();

                    // For each row and each valid day, looks for an identical register one row up
                    // and one row down on the same day.
                    for (int i = 0; i < timetable.size(); i++) {
                        ArrayList<Bundle> array = timetable.get(i);

                        boolean[] prev = new boolean[]{false, false, false, false, false, false, false};
                        boolean[] next = new boolean[]{false, false, false, false, false, false, false};

                        for (Bundle bundle : array) {
                            int k = bundle.getInt("Day");
                            // Days outside 1..7 are skipped because every flag array has exactly
                            // seven slots.
                            if (k <= 0 || k > 7)
                                continue;
                            String subject = bundle.getString("Subject", "");
                            int subjectId = bundle.getInt("SubjectBased");

                            if (i - 1 >= 0) {
                                ArrayList<Bundle> prevArray = timetable.get(i - 1);
                                for (Bundle b : prevArray) {
                                    // A match needs the same day, the same subject text and the
                                    // same SubjectBased value. For example, the same subject on
                                    // day 2 in hours 3 and 4 sets next[1] for index 2 and prev[1]
                                    // for index 3.
                                    if (b.getInt("Day") == k && b.getString("Subject", "").equals(subject) && b.getInt("SubjectBased") == subjectId) {
                                        prev[k - 1] = true;
                                    }
                                }
                            }

                            if (i + 1 < timetable.size()) {
                                ArrayList<Bundle> nextArray = timetable.get(i + 1);
                                for (Bundle b : nextArray) {
                                    if (b.getInt("Day") == k && b.getString("Subject", "").equals(subject) && b.getInt("SubjectBased") == subjectId) {
                                        next[k - 1] = true;
                                    }
                                }
                            }
                        }

                        relPrev.put(i, prev);
                        relNext.put(i, next);
                    }

                    // All three fields are replaced together on the main thread, where binding
                    // also runs, so a bind sees either the old set or the new one.
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            mTimetable = timetable;
                            mRelPrev = relPrev;
                            mRelNext = relNext;

                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };

        new Thread(async).start();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.lr_timetable_week_v3, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ArrayList<Bundle> array = mTimetable.get(position);
        // Records which days have a register in this row. Only those days get a visible card.
        boolean[] values = new boolean[]{false,false,false,false,false,false,false};
        boolean[] prev = mRelPrev.get(position);
        boolean[] next = mRelNext.get(position);

        for (Bundle row : array) {

            Integer k = row.getInt("Day");
            if(k <= 0 || k > 7)
                continue;

            String subject = row.getString("Subject", "");
            String cs = row.getString("Color", "");

            // The stored colour has no leading hash. A value that cannot be parsed falls back to
            // dark gray.
            int color = Color.DKGRAY;
            try{
                color = Color.parseColor("#" + cs);
            } catch (Exception e){
                color = Color.DKGRAY;
            }

            boolean highlight = true;
            if(mSubjectHighlight != null)
                highlight = mSubjectHighlight.equals(subject);

            if(!highlight)
                color = Color.LTGRAY;

            // If two registers share a day within one row, the later one in the list decides the
            // colour and text.
            values[k - 1] = true;

            holder.dayCards[k - 1].setCardBackgroundColor(color);
            holder.dayTextViews[k - 1].setText(subject);

            if(mShowLocations) {
                String location = row.getString("Location", "");
                // Only here, with locations shown, does the line limit depend on the data;
                // otherwise the holder fixed it at five.
                holder.locationTextViews[k - 1].setText(location);

                // If location is set, display 3 lines, otherwise 5
                holder.dayTextViews[k - 1].setMaxLines(location.isEmpty() ? MAX_LINES_NO_LOCATION : MAX_LINES_WITH_LOCATION);
            }
        }

        // Displays card only if subject is set
        for (int i = 0; i < holder.dayCards.length; i++) {

            // Keeps the index inside the seven-slot arrays even if the holder had more cards.
            if(i >= values.length || i >= prev.length || i >= next.length)
                continue;

            final boolean val = values[i];
            holder.dayCards[i].setVisibility(val ? View.VISIBLE : View.GONE);
            if (!val)
                continue;

            // Both top corners stay rounded unless merging is on and the row above holds the same
            // subject. For example, prev true with merge on gives topLeft false, so the card meets
            // the one above it.
            boolean topLeft = prev[i] && mEnableMerge ? false : true;
            boolean topRight = topLeft;

            // The bottom corners follow the same rule, using the row below.
            boolean bottomLeft = next[i] && mEnableMerge ? false : true;
            boolean bottomRight = bottomLeft;

            // The flags are passed in the order top-left, bottom-left, top-right, bottom-right,
            // not in the order they were declared.
            holder.dayCards[i].setParams(topLeft, bottomLeft, topRight, bottomRight);
        }

        // Hides texts if days are related
        for (int i = 0; i < holder.dayTextViews.length; i++) {
            if (i >= prev.length)
                continue;

            // A continuation cell hides its subject so the name appears once, in the first row of
            // the run.
            holder.dayTextViews[i].setVisibility(prev[i] && mEnableMerge ? View.GONE : View.VISIBLE);
        }

        // Hides locations if days are related
        if(mShowLocations) {
            for (int i = 0; i < holder.locationTextViews.length; i++) {
                if (i >= prev.length)
                    continue;

                // Locations follow the same rule, so a merged run shows one location.
                holder.locationTextViews[i].setVisibility(prev[i] && mEnableMerge ? View.GONE : View.VISIBLE);
            }
        }

        // The row label is the one-based hour, and Locale.ENGLISH keeps the digits ASCII.
        holder.tvIndex.setText(String.format(Locale.ENGLISH, "%d", position + 1));

        holder.vMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the holder's position at click time, not the bound position, so the
                    // hour follows later moves. An unbound holder reports -1, which gives hour 0.
                    // Any exception from the listener, including a null listener, is swallowed.
                    mListener.onTimetableItemClick(new DateUtils.Day(1), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });

        holder.vTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same as Monday, with day 2.
                    mListener.onTimetableItemClick(new DateUtils.Day(2), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });

        holder.vWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mListener.onTimetableItemClick(new DateUtils.Day(3), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });

        holder.vThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same pattern, with day 4.
                    mListener.onTimetableItemClick(new DateUtils.Day(4), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });

        holder.vFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mListener.onTimetableItemClick(new DateUtils.Day(5), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });

        holder.vSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saturday reports day 6 even when its column is hidden by preference.
                    mListener.onTimetableItemClick(new DateUtils.Day(6), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });

        holder.vSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sunday is day 7, matching the last slot of every seven-day array.
                    mListener.onTimetableItemClick(new DateUtils.Day(7), holder.getAdapterPosition() + 1);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setup has published a timetable.
        return mTimetable != null ? mTimetable.size() : 0;
    }

    /**
     * Collects the optional adapter settings. Only the context is required.
     */
    public static class Builder {

        private Integer mCount;
        private OnTimetableItemClickListener mListener;
        private String mSubject;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setOnTimetableItemClickListener(OnTimetableItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setCount(Integer count) {
            this.mCount = count;
            return this;
        }

        public Builder setHighlightSubject(String subject) {
            this.mSubject = subject;
            return this;
        }

        public TimetableListAdapter_v2 build() {
            // An unset count becomes 0, which gives a timetable with no rows.
            return new TimetableListAdapter_v2(
                    mContext, mListener,
                    mCount != null ? mCount : 0,
                    mSubject);
        }
    }

    /**
     * The holder is an inner class, so it reads the adapter's preference fields when it is
     * created.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvIndex;
        View vMonday, vTuesday, vWednesday, vThursday, vFriday, vSaturday, vSunday;
        final CornerCardView_v2[] dayCards;
        final TextView[] dayTextViews, locationTextViews;

        public ViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);

            vMonday = itemView.findViewById(R.id.vMonday);
            vTuesday = itemView.findViewById(R.id.vTuesday);
            vWednesday = itemView.findViewById(R.id.vWednesday);
            vThursday = itemView.findViewById(R.id.vThursday);
            vFriday = itemView.findViewById(R.id.vFriday);
            vSaturday = itemView.findViewById(R.id.vSaturday);
            vSunday = itemView.findViewById(R.id.vSunday);

            // Weekend columns are shown or hidden once, when the holder is created, according to
            // the preferences.
            vSaturday.setVisibility(mSaturdayEnabled ? View.VISIBLE : View.GONE);
            vSunday.setVisibility(mSundayEnabled ? View.VISIBLE : View.GONE);

            // Each array is indexed by day minus one, with Monday first, matching the day numbers
            // used in the registers and click callbacks.
            dayCards = new CornerCardView_v2[]{
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvMonday),
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvTuesday),
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvWednesday),
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvThursday),
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvFriday),
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvSaturday),
                    (CornerCardView_v2) itemView.findViewById(R.id.ccvSunday)};

            dayTextViews = new TextView[]{
                    (TextView) itemView.findViewById(R.id.tvMonday),
                    (TextView) itemView.findViewById(R.id.tvTuesday),
                    (TextView) itemView.findViewById(R.id.tvWednesday),
                    (TextView) itemView.findViewById(R.id.tvThursday),
                    (TextView) itemView.findViewById(R.id.tvFriday),
                    (TextView) itemView.findViewById(R.id.tvSaturday),
                    (TextView) itemView.findViewById(R.id.tvSunday)
            };

            // Retrieves location TextViews
            locationTextViews = new TextView[] {
                    (TextView) itemView.findViewById(R.id.tvMondayInfo),
                    (TextView) itemView.findViewById(R.id.tvTuesdayInfo),
                    (TextView) itemView.findViewById(R.id.tvWednesdayInfo),
                    (TextView) itemView.findViewById(R.id.tvThursdayInfo),
                    (TextView) itemView.findViewById(R.id.tvFridayInfo),
                    (TextView) itemView.findViewById(R.id.tvSaturdayInfo),
                    (TextView) itemView.findViewById(R.id.tvSundayInfo)
            };

            // With locations off, all location views are hidden and every subject text gets five
            // lines. With locations on, the line limit is set per cell during binding.
            if(!mShowLocations) {
                for (TextView location : locationTextViews) {
                    location.setVisibility(View.GONE);
                }

                for (TextView day : dayTextViews) {
                    day.setMaxLines(MAX_LINES_NO_LOCATION);
                }
            }

            // Below Lollipop, the index, subject and location texts get the medium Roboto typeface
            // from Fontutils.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvIndex.setTypeface(Fontutils.robotoMedium(mContext));

                for (TextView tv : dayTextViews) {
                    tv.setTypeface(Fontutils.robotoMedium(mContext));
                }

                for (TextView tv : locationTextViews){
                    tv.setTypeface(Fontutils.robotoMedium(mContext));
                }
            }
        }
    }
}
