/*
 * Lists the lesson slots of one weekday, one row per hour slot from 1 to the configured count, and
 * can show homework due on a given date under the matching lesson. setup runs setupEntries first,
 * then setupEvents, because setupEvents reads the slot list that setupEntries builds. setupEntries
 * fills a list of count slots that start as null and places each of the day's entries at its start
 * hour minus one. setupEvents collects the Homework items due on mEventsDate into mContents and
 * maps each subject name to indexes into that list. onBindViewHolder draws the lesson card and,
 * for subjects with events, a nested SimpleAdapter.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Interfaces.OnTimetableItemClickListener;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Timetable.EntriesCallback;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MarksUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TimetableSingleDayAdapter extends RecyclerView.Adapter<TimetableSingleDayAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TimetableEntry> mTimetable;
    private Locale mLocale;
    private OnTimetableItemClickListener mListener;
    private DateUtils.Day mDay;
    private int mCount;
    private Bundle mSubjects;
    private ArrayList<Item> mContents;
    private Date mEventsDate;
    private boolean mShowEvents;
    private EntriesCallback mCallback;

    /**
     * count is unboxed from the Builder's Integer, so setCount must be called before build(). The
     * locale falls back to Italian and is used for the ordinal slot labels.
     */
    public TimetableSingleDayAdapter(Context context, OnTimetableItemClickListener listener, DateUtils.Day day, int count, Date eventsDate, boolean showEvents, boolean autoSetup, @NonNull EntriesCallback callback) {
        mContext = context;
        mLocale = mContext.getResources().getConfiguration().locale;
        if(mLocale == null) mLocale = Locale.ITALY;
        mListener = listener;
        mCallback = callback;
        mCount = count;
        mDay = day;
        mEventsDate = eventsDate;
        mShowEvents = showEvents;

        if(autoSetup) setup(true);
    }

    /**
     * Order matters: setupEvents reads mTimetable, which setupEntries rebuilds.
     */
    public void setup(boolean refresh) {
        setupEntries();
        setupEvents();

        if (refresh) notifyDataSetChanged();
    }

    private void setupEntries() {
        ArrayList<TimetableEntry> entries = mCallback.getEntries();

        // Every slot gets a row even without a lesson; null slots are bound as an invisible card.
        mTimetable = new ArrayList<>(mCount);

        for (int i = 0; i < mCount; i++) {
            TimetableEntry template = null;

            mTimetable.add(template);
        }

        for (int i = 0; i < entries.size(); i++) {
            TimetableEntry entry = entries.get(i);
            DateUtils.Day iDay = entry.getDay();
            String day;
            if(iDay != null) day = iDay.toString();
            else day = "";
            // getStart is 1-based, so the entry starting at hour 1 goes to index 0. An entry
            // starting beyond mCount is skipped. A start of 0 or less gives a negative index, and
            // the IndexOutOfBoundsException from set is caught and printed. A later entry for the
            // same slot overwrites an earlier one.
            int start = entry.getStart() - 1;

            if(day == null) day = "";

            // Continuing if not on current day
            if(!day.equals(mDay.toString())) continue;
            if(start >= mTimetable.size()) continue;

            try {
                // Placing the entry at its hour slot
                mTimetable.set(start, entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupEvents() {
        // Both structures are reset on every setup so results from an earlier date or day are
        // dropped.
        mSubjects = new Bundle();
        mContents = new ArrayList<>();

        // With no timetable entries at all, no events are collected and every row hides its
        // details.
        if(mCallback.getEntries().size() <= 0) return;

        // A null events date gives a null id, and equals(null) is false, so no homework matches.
        String id = (mEventsDate != null) ? new SimpleDateFormat("yyyy-MM-dd").format(mEventsDate) : null;

        for (Item item : mCallback.getItems()) {
            if(item instanceof Homework) {
                String date = null;

                try {
                    // The due date is formatted by DateUtils.getSQLDateFormat and cut to its first
                    // ten characters to compare against the yyyy-MM-dd id. A null date, or text
                    // shorter than ten characters, throws inside the try, and that item is
                    // skipped.
                    date = DateUtils.getSQLDateFormat().format(((Homework) item).getDueBy()).substring(0, 10);
                } catch (Exception e) {

                }

                if(date != null && date.equals(id)) {
                    mContents.add(item);
                }
            }
        }

        // mContents stays filled even when events are hidden; only the subject index map is left
        // empty.
        if(!mShowEvents || mEventsDate == null) return;

        for (TimetableEntry entry : mTimetable) {
            // Each scheduled subject is seeded with a null list, so a lesson without homework
            // still reads back null, which the bind step treats as no events.
            if(entry != null) mSubjects.putIntegerArrayList(entry.getSubject(), null);
        }

        // Example: if mContents is [Math, Art, Math], the map becomes Math to [0, 2] and Art to
        // [1].
        for (int i = 0; i < mContents.size(); i++) {
            Item item = mContents.get(i);
            String subject;

            if(item instanceof Homework) subject = ((Homework) item).getSubject();
            else if (item instanceof Exam) subject = ((Exam) item).getSubject();
            else subject = "";

            ArrayList<Integer> indexes = mSubjects.getIntegerArrayList(subject);
            if(indexes == null) indexes = new ArrayList<>();

            indexes.add(i);

            mSubjects.putIntegerArrayList(subject, indexes);
        }
    }

    @Override
    public int getItemCount() {
        return (mTimetable != null ? mTimetable.size() : 0);
    }

    public Object getItem(int position) {
        return (mTimetable != null ? mTimetable.get(position) : null);
    }

    @Override
    public TimetableSingleDayAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_timetable_single_day_v3, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TimetableEntry entry = mTimetable.get(position);

        // Ordinal of the 1-based slot number, formatted with mLocale.
        holder.tvIndex.setText(MarksUtils.ordinal(position + 1, mLocale));
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the weekday and the 1-based slot of the holder's current
                // position.
                mListener.onTimetableItemClick(mDay, holder.getAdapterPosition() + 1);
            }
        });

        if(entry != null && entry.isFilled()) {
            Integer color = null;

            try {
                // The stored color has no leading "#". A value that does not parse leaves color
                // null and the card falls back to dark grey.
                color = Color.parseColor("#" + entry.getColor());
            } catch (Exception e) {

            }

            holder.cardView.setVisibility(View.VISIBLE);
            holder.cardView.setCardBackgroundColor((color != null) ? color : Color.DKGRAY);

            holder.tvSubject.setText(entry.getSubject());
            holder.tvRoom.setText((entry.getLocation().isEmpty()) ? "-" : entry.getLocation());

            String teacher;

            // Subject-based entries never show a teacher; a missing or empty teacher is shown as
            // "-".
            if (entry.isSubjectBased()) teacher = null;
            else teacher = entry.getTeacher();

            teacher = (teacher != null && !teacher.isEmpty()) ? teacher : "-";
            holder.tvTeacher.setText(teacher);

            // Returning early here and below leaves details hidden, because the nested list must
            // not keep data from a recycled row.
            if(!mShowEvents) {
                holder.vDetails.setVisibility(View.GONE);

                return;
            }

            ArrayList<Integer> indexes = mSubjects.getIntegerArrayList(entry.getSubject());

            if(indexes == null || indexes.size() <= 0) {
                holder.vDetails.setVisibility(View.GONE);

                return;
            }

            holder.vDetails.setVisibility(View.VISIBLE);
            // The badge counts all of the subject's events, while the nested list shows at most
            // three rows.
            holder.tvCount.setText(String.format("%d", indexes.size()));
            holder.tvCount.setTextColor((color != null) ? color : Color.DKGRAY);
            ((GradientDrawable) holder.tvCount.getBackground()).setColor(Color.WHITE);

            // A new nested adapter is built on every bind from the shared mContents and this
            // subject's indexes.
            holder.recyclerView.setAdapter(new SimpleAdapter(mContext, mContents, indexes));
        }
        else {
            // INVISIBLE, unlike GONE, keeps the card's space so empty slots keep their row height.
            holder.cardView.setVisibility(View.INVISIBLE);
            holder.vDetails.setVisibility(View.GONE);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        View vRoot;
        TextView tvIndex, tvSubject, tvRoom, tvTeacher;
        View vDetails;
        TextView tvCount;
        RecyclerView recyclerView;
        CardView cardView;

        public ViewHolder(View v) {
            super(v);

            vRoot = v;
            tvIndex = (TextView) v.findViewById(R.id.tvIndex);
            tvSubject = (TextView) v.findViewById(R.id.day_label);
            tvRoom = (TextView) v.findViewById(R.id.tvRoom);
            tvTeacher = (TextView) v.findViewById(R.id.tvTeacher);
            vDetails = v.findViewById(R.id.vDetails);
            tvCount = (TextView) v.findViewById(R.id.tvCount);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            cardView = (CardView) v.findViewById(R.id.cardView);

            // Vertical scrolling is disabled so the nested list lays out all its rows inside the
            // slot row instead of scrolling on its own.
            recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            recyclerView.setHasFixedSize(false);

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvIndex.setTypeface(Fontutils.robotoMedium(mContext));
                tvSubject.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }

    }

    /**
     * Shows the items of allItems picked by indexes, limited to MAX rows. When there are more, the
     * last visible row is replaced by a summary of the rest.
     */
    private class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.ViewHolder> {

        private final int MAX = 3;
        private Context mContext;
        private ArrayList<Item> mItems;

        public SimpleAdapter(@NonNull Context context, ArrayList<Item> allItems, ArrayList<Integer> indexes) {
            this.mContext = context;
            this.mItems = new ArrayList<>(indexes.size());

            for (Integer index : indexes) {
                mItems.add(allItems.get(index));
            }
        }

        @Override
        public int getItemCount() {
            // With 5 items this returns 3; with 2 items it returns 2.
            return Math.min(MAX, mItems.size());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Item item = mItems.get(position);
            String title = null;
            boolean strike = false;

            if(item instanceof Homework) {
                title = ((Homework) item).getTitle();
                strike = (((Homework) item).getFinished() != null);
            } else if (item instanceof Exam) title = ((Exam) item).getTitle();


            // With 5 items and MAX 3, rows 0 and 1 show titles and row 2 shows the "others" text
            // with 5 - 3 + 1 = 3, the number of items not listed one by one.
            if(mItems.size() > MAX && position + 1 >= getItemCount()) title = String.format(Locale.ITALY, mContext.getString(R.string.timetable_single_day_others_format), mItems.size() - MAX + 1);

            holder.tvTitle.setText((title != null) ? title : "");

            // The flag is both set and cleared because recycled TextViews keep their previous
            // paint flags.
            if(strike) {
                holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_event_ultra_lite, parent, false));
        }

        protected class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);

                // The row layout's root view is itself the TextView.
                tvTitle = (TextView) itemView;
            }

        }
    }

    /**
     * Collects the adapter's constructor arguments. Events are shown and setup runs at build time
     * unless changed. The count and entries callback must be set, since build() passes the count
     * to an int parameter and setup calls the callback.
     */
    public static class Builder {
        private Context mContext;
        private OnTimetableItemClickListener mItemClickListener = null;
        private DateUtils.Day mDay = null;
        private Integer mCount = null;
        private boolean mShowEvents = true;
        private boolean mAutoSetup = true;
        private EntriesCallback mCallback;
        private Date mEventsDate = null;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setItemClickListener(OnTimetableItemClickListener listener) {
            this.mItemClickListener = listener;
            return this;
        }

        public Builder setDay(DateUtils.Day day) {
            this.mDay = day;
            return this;
        }

        public Builder setCount(Integer count) {
            this.mCount = count;
            return this;
        }

        public Builder setEventsVisibility(boolean visible) {
            this.mShowEvents = visible;
            return this;
        }

        public Builder setEventsDate(Date date) {
            this.mEventsDate = date;
            return this;
        }

        public Builder autoSetup(boolean autoSetup) {
            this.mAutoSetup = autoSetup;
            return this;
        }

        public Builder setEntriesCallback(EntriesCallback callback) {
            this.mCallback = callback;
            return this;
        }

        public TimetableSingleDayAdapter build() {
            TimetableSingleDayAdapter adapter = new TimetableSingleDayAdapter(mContext, mItemClickListener, mDay, mCount, mEventsDate, mShowEvents, mAutoSetup, mCallback);
            return adapter;
        }
    }

}
