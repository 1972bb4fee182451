/*
 * Builds a white card listing timetable entries, each marked with how many unfinished homework
 * items and exams share its subject. The entries and items come from a ContentsCallback, and
 * nothing is shown until update() is called after the callback is set. The inner ListAdapter turns
 * each filled TimetableEntry into a ListItem, counts tasks per subject name, and binds rows
 * showing the subject, period, due count and colour. update() then switches between the list and
 * the empty text. Tapping a row opens a TimetableDialog, and the "more" button asks the callback
 * to navigate to the timetable.
 */
package zalbevik.android.gradehelper.Home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.Dialogs.TimetableDialog;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.ArrayList;
import java.util.Locale;

public class ClassesView extends FrameLayout {
    private TextView tvTitle, tvSubtitle, tvEmpty;
    /**
     * Shown only when update() finds at least one item; otherwise tvEmpty takes its place.
     */
    private RecyclerView recyclerView;
    private ListAdapter mAdapter;
    private ContentsCallback mCallback;

    public ClassesView(Context context) {
        super(context);
        init(context, null);
    }

    public ClassesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClassesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The title and empty text come from the ClassesView styleable at indexes 0 and 1, and a
        // missing attribute becomes an empty string.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClassesView, 0, 0);
        String strTitle =  array.getString(0);
        String strEmpty =  array.getString(1);
        array.recycle();

        inflate(getContext(), R.layout.layout_today_classes, this);
        setBackgroundColor(Color.WHITE);

        TextView btMore = (TextView) findViewById(R.id.btMore);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tvTitle.setText(strTitle != null ? strTitle : "");
        tvEmpty.setText(strEmpty != null ? strEmpty : "");
        // Stays hidden until update() decides whether the list is empty.
        tvEmpty.setVisibility(GONE);

        mAdapter = new ListAdapter();
        // Vertical scrolling is turned off, so the rows are laid out in full and the list does not
        // scroll itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);

        btMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, the button does nothing.
                if(mCallback != null) mCallback.onNavigationRequest(R.id.navigation_timetable);
            }
        });

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvTitle.setTypeface(Fontutils.robotoMedium(getContext()));
            btMore.setTypeface(Fontutils.robotoMedium(getContext()));
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle);
    }

    public void setContentsCallback(ContentsCallback callback) {
        mCallback = callback;
    }

    /**
     * Rebuilds the rows from the callback, then shows either the list or the empty text. The empty
     * text appears when no timetable or no filled entry was found.
     */
    public void update() {
        mAdapter.update();
        if(mAdapter.getItemCount() > 0) {
            tvEmpty.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);

        } else {
            tvEmpty.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private ArrayList<ListItem> mContents;
        /**
         * One density-independent pixel converted to screen pixels, used as the stroke of each due
         * badge.
         */
        private final int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
        private final int strokeColor = ColorManager.Theme.getColorAccent(getContext());
        private Locale mLocale;

        ListAdapter() {
            mLocale = MyApplication.getLocale(getContext());
        }

        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lr_today_class, parent, false));
        }

        /**
         * mContents is replaced with an empty list first, so a missing timetable leaves zero rows.
         */
        private void update() {
            ArrayList<Item> items = null;
            mContents = new ArrayList<>();
            ArrayList<TimetableEntry> entries = mCallback != null ? mCallback.getTimetable() : null;

            if(entries == null) return;

            // Items are optional: without them every row gets zero tasks due.
            if(mCallback != null) items = mCallback.getItems();

            // Counts tasks per subject name, counting homework only while unfinished and exams
            // whatever their state. For example, two open homework items and one exam for the same
            // subject give 3.
            Bundle counter = new Bundle();
            for(int k=0; items != null && k<items.size(); k++) {
                Item i = items.get(k);
                if (i instanceof Homework && !((Homework) i).isFinished()) {
                    int c = counter.getInt(((Homework) i).getSubject(), 0);
                    counter.putInt(((Homework) i).getSubject(), ++c);
                } else if (i instanceof Exam) {
                    int c = counter.getInt(((Exam) i).getSubject(), 0);
                    counter.putInt(((Exam) i).getSubject(), ++c);
                }
            }

            for(TimetableEntry entry : entries) {
                ListItem item = null;
                try {
                    // Entries that are not filled make the ListItem constructor throw, and they
                    // are left out of the list.
                    item = new ListItem(entry);
                } catch(Exception e) {}

                if(item != null) {
                    // Rows whose subject has no counted tasks get 0.
                    item.setTasksDue(counter.getInt(item.getSubject(), 0));
                    mContents.add(item);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ListAdapter.ViewHolder holder, final int position) {
            final ListItem item = mContents.get(position);
            if(item != null) {
                int tasksDue = item.getTasksDue();
                int color = item.getColor();

                holder.tvTitle.setText(item.getSubject());
                holder.tvSubtitle.setText(item.getFormattedPeriod(getContext(), mLocale));
                // The due badge only appears when at least one task is counted.
                if(tasksDue > 0) {
                    holder.tvDue.setText(String.format(getContext().getString(R.string.home_tasks_due_format), tasksDue));
                    holder.tvDue.setVisibility(VISIBLE);
                } else {
                    holder.tvDue.setVisibility(GONE);
                }

                // mutate gives this row its own drawable state, so setting its colour does not
                // recolour other views sharing the same background.
                GradientDrawable drawable = ((GradientDrawable)holder.vColor.getBackground().mutate());
                drawable.setColor(color);

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimetableDialog.createInstance(getContext(), item.getEntry(), null, null, null, null).show();
                    }
                });

                // The connector lines are hidden above the first row and below the last, and
                // INVISIBLE keeps their space. With three rows, row 0 loses its top line and row 2
                // its bottom line.
                holder.vTopLine.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
                holder.vBottomLine.setVisibility(position + 1 < getItemCount() ? VISIBLE : INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return mContents != null ? mContents.size() : 0;
        }

        /**
         * Snapshot of one filled timetable entry plus its task count. The start and end fields are
         * copied, so setEnd changes only the period text, not the entry itself.
         */
        private class ListItem {
            private TimetableEntry entry;
            private int start, end;
            private TimetableEntry.Mode mode;
            private int tasksDue;

            ListItem(@NonNull TimetableEntry entry) throws Exception {
                if(!entry.isFilled()) throw new Exception("Entry is not filled");

                this.entry = entry;
                start = entry.getStart();
                end = entry.getEnd();
                mode = entry.getMode();

                tasksDue = 0;
            }

            void setEnd(int end) {
                this.end = end;
            }

            TimetableEntry getEntry() {
                return entry;
            }

            String getSubject() {
                return entry.getSubject();
            }

            void setTasksDue(int tasksDue) {
                this.tasksDue = tasksDue;
            }

            int getTasksDue() {
                return tasksDue;
            }

            int getColor() {
                return entry.getColor();
            }

            /**
             * TIME mode formats the entry's own start and end minutes as clock times. Other modes
             * turn the stored minutes into period numbers, start as round(start/60)+1 and end as
             * round(end/60).
             */
            String getFormattedPeriod(Context context, Locale locale) {
                String s;
                int start, end;

                switch(mode) {
                    case TIME:
                        String startTime = DateUtils.formatTimeInMinutes(entry.getStart(), locale);
                        String endTime = DateUtils.formatTimeInMinutes(entry.getEnd(), locale);
                        s = String.format("%s - %s", startTime, endTime);
                        break;
                    default:
                        start = Math.round((float)this.start / 60) + 1;
                        end = Math.round((float)this.end / 60);
                        // For example, start 120 and end 240 give periods 3 and 4 in the range
                        // format. Start 0 and end 60 give 1 and 1, which takes the single-period
                        // format.
                        if(start != end) {
                            s = String.format(context.getString(R.string.home_classes_period_range_format), MarksUtils.ordinal(start, locale), MarksUtils.ordinal(end, locale));
                        } else {
                            s = String.format(context.getString(R.string.home_classes_period_format), MarksUtils.ordinal(start, locale));
                        }

                        break;
                }

                return s;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvSubtitle, tvDue;
            View vColor, vTopLine, vBottomLine;

            public ViewHolder(View v) {
                super(v);

                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
                tvDue = (TextView) v.findViewById(R.id.tvDue);
                vColor = v.findViewById(R.id.vColor);
                vTopLine = v.findViewById(R.id.vTopLine);
                vBottomLine = v.findViewById(R.id.vBottomLine);

                // The badge background must be a GradientDrawable. Its accent stroke is set once
                // per holder instead of on every bind.
                GradientDrawable drawable = (GradientDrawable) tvDue.getBackground();
                drawable.setStroke(strokeWidth, strokeColor);
            }
        }
    }
}
