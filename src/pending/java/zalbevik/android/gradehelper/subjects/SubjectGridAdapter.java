/*
 * Builds a RecyclerView grid of school subjects with their grade counts and averages. It can add a
 * full-width graph row at the top and a divider row before the subjects that exist only locally.
 * setUp reads subject names and grades from the service and local databases that the Callback
 * supplies, then merges them and groups the grades by subject. It fills mContents and then
 * notifies the count listener and the RecyclerView. getItemCount, getItemViewType and getItem
 * shift positions by one when the graph row is shown. The term and hide-empty settings take effect
 * on the next setUp.
 */
package zalbevik.android.gradehelper.subjects;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.utilities.StringUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;
import zalbevik.android.gradehelper.views.circularprogressview.CustomCircularProgressView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.ListIterator;

class SubjectGridAdapter extends RecyclerView.Adapter<SubjectGridAdapter.ViewHolder> {
    /**
     * Fraction of the screen width that the graph row gets in landscape; the remainder is split
     * into two equal side margins by applyDimensions.
     */
    private static final float LANDSCAPE_WIDTH_MULT = 0.8f;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; a position
     * with no resolvable item yields -1, which matches none of these cases.
     */
    private static final int ROW_ITEM = 0;
    private static final int ROW_DIVIDER = 1;
    private static final int ROW_GRAPH = 2;

    private Context mContext;
    private GradeHelper mGradeHelper;
    private Service mService;
    private Callback mCallback;
    private boolean mHideEmpty;
    /**
     * Holds only ITEM and DIVIDER entries; the graph row is not stored here but exists as an extra
     * position 0 whenever mGraphEmpty is false.
     */
    private ArrayList<ListItem> mContents;
    private OnItemClickListener<ListItem> mItemClickListener;
    private OnItemClickListener<ListItem> mDetailsClickListener;
    /**
     * Stays null until setTermSelected is called and is handed unchanged to both databases'
     * getGrades.
     */
    private Integer mTermSelected;
    private OnCountChangedListener mCountListener;
    private boolean mGraphEmpty;
    /**
     * Chart points from GraphManager.getGraphData; mGraphAverage below is the mean of positive
     * subject averages, or -1 when there are none.
     */
    private Float[] mGraphData;
    private float mGraphAverage;
    /**
     * Captured once at construction, so applyDimensions works from the display width recorded
     * here.
     */
    private DisplayMetrics mDisplayMetrics;

    /**
     * With autoSetup false, mContents stays empty and getItemCount returns 0 until update is
     * called.
     */
    SubjectGridAdapter(@NonNull Context context, @Nullable Service service, @Nullable Callback callback, boolean autoSetup, boolean hideEmpty) {
        mContext = context;
        mService = service;
        mCallback = callback;
        mHideEmpty = hideEmpty;
        mGraphEmpty = true;
        mGradeHelper = MyApplication.getGradeHelper(context);
        mContents = new ArrayList<>();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        if (autoSetup)
            setUp();
    }

    /**
     * Re-reads everything from the databases and rebuilds the whole list, then notifies the
     * RecyclerView.
     */
    void update() {
        setUp();
    }

    /**
     * Passing refresh as false lets a caller change several settings and rebuild once.
     */
    void setTermSelected(int termSelected, boolean refresh) {
        mTermSelected = termSelected;
        if (refresh)
            update();
    }

    void setHideEmptySubjects(boolean hide, boolean refresh) {
        mHideEmpty = hide;
        if (refresh)
            update();
    }

    private void setUp() {
        mContents.clear();

        // Without a callback both helpers are null, so the list and the graph both end up empty.
        DatabaseHelper localHelper = mCallback != null ? mCallback.getLocalDatabase() : null;
        DatabaseHelper serviceHelper = mCallback != null ? mCallback.getServiceDatabase() : null;

        // Insertion order is kept and duplicates are dropped, so a subject found in both databases
        // appears once, in the service section.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        ArrayList<Grade> grades = new ArrayList<>();

        // Get data from service
        if (serviceHelper != null) {
            set.addAll(serviceHelper.getSubjectNames());
            grades.addAll(serviceHelper.getGrades(mTermSelected));
        }
        // Number of distinct service subjects; merged indices below it came from the service. For
        // example, service {Math, Art} plus local {Art, Bio} gives [Math, Art, Bio] with limiter
        // 2, so the divider goes before Bio.
        int limiter = set.size();

        // Get data from local
        if (localHelper != null) {
            set.addAll(localHelper.getSubjectNames());
            grades.addAll(localHelper.getGrades(mTermSelected));
        }

        // Get graph data
        mGraphData = GraphManager.getGraphData(grades);
        mGraphEmpty = grades.size() <= 0;

        ArrayList<String> subjects = new ArrayList<>(set);
        for (int i = 0; i < subjects.size(); i++) {
            String subject = subjects.get(i);

            // The divider is added only when a Service was passed in and a local-only subject
            // exists at index limiter.
            if (mService != null && i == limiter)
                mContents.add(new ListItem(mContext.getString(R.string.subject_divider_offline)));

            // Get all grades for the subject
            ArrayList<Grade> currGrades = new ArrayList<>();
            // Matched grades are removed, so later subjects scan a shorter list and each grade is
            // counted under one subject only.
            ListIterator<Grade> iterator = grades.listIterator();
            while (iterator.hasNext()) {
                Grade grade = iterator.next();
                if (grade.getSubject().equals(subject)) {
                    currGrades.add(grade);
                    iterator.remove();
                }
            }

            if (mHideEmpty && currGrades.size() <= 0)
                continue;

            int count = currGrades.size();
            float average = MarksUtils.computeAverage(2, currGrades);
            // True for every subject below limiter, including subjects that also appear in the
            // local database.
            boolean fromService = i < limiter;
            mContents.add(new ListItem(subject, count, average, fromService));
        }
        // Must run after the loop, because getAverage reads the finished mContents.
        mGraphAverage = getAverage();
        // The count covers ITEM and DIVIDER entries and excludes the graph row.
        if (mCountListener != null)
            mCountListener.onCountChanged(mContents.size());
        notifyDataSetChanged();
    }

    /**
     * Averages subject entries whose average is positive and skips dividers; for example, averages
     * 8, 0 and 6 give (8+6)/2 = 7, and with no positive average it returns -1.
     */
    private float getAverage() {
        float sum = 0;
        int count = 0;
        for (ListItem item : mContents) {
            if (item.getType().equals(ListItem.ItemType.ITEM)) {
                float gradeAverage = item.getAverage();
                if (gradeAverage > 0) {
                    sum += gradeAverage;
                    count++;
                }
            }
        }
        return count == 0 ? -1 : sum / count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case ROW_ITEM:
                // Create a new item view and its associated holder
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.subject_grid_element_v3, parent, false);
                holder = new ItemViewHolder(view);
                break;

            case ROW_DIVIDER:
                // Create a new divider view and its associated holder
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_subject_grid_title, parent, false);
                holder = new DividerViewHolder(view);
                break;

            case ROW_GRAPH:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lr_subject_graph, parent, false);
                // Only the graph row gets the landscape width and margins.
                applyDimensions(view);
                holder = new GraphViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Get item data
            final ListItem item = getItem(position);
            if (item == null)
                return;

            // Get data
            float average = item.getAverage();
            // The colour is looked up with the average as a string; dark grey is used when no
            // GradeHelper is available.
            int color = mGradeHelper != null ? mGradeHelper.getColor(mContext, Float.toString(average)) : Color.DKGRAY;
            // The track uses the same colour with alpha 80 of 255, so it appears as a faint
            // version of the progress colour.
            int colorAlpha = Color.argb(80, Color.red(color), Color.green(color), Color.blue(color));
            String grade = null;
            // A lookup exception is swallowed and leaves grade null, which is shown as "-"; an
            // average of zero or below also shows "-".
            try {
                grade = average > 0 && mGradeHelper != null ? mGradeHelper.getGrade(average) : "-";
            } catch (Exception ignored) {
            }

            // Populate views
            holder.tvTitle.setText(item.title);
            holder.tvAverage.setText(grade != null ? grade : "-");

            Bundle properties = new Bundle();
            properties.putFloat(CustomCircularProgressView.PROGRESS, average);
            properties.putInt(CustomCircularProgressView.PROGRESS_COLOR, color);
            properties.putInt(CustomCircularProgressView.TRACK_COLOR, colorAlpha);
            properties.putFloat(CustomCircularProgressView.THICKNESS_RATIO, 0.2f);

            holder.pvAverage.setProperties(properties);

            // Set listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(item);
                }
            });
            // A long press goes to the details listener, the same as the details button, and
            // returns true so the press is consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDetailsClickListener != null)
                        mDetailsClickListener.onItemClick(item);
                    return true;
                }
            });

            holder.btDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDetailsClickListener != null)
                        mDetailsClickListener.onItemClick(item);
                }
            });

        } else if (holder instanceof DividerViewHolder) {
            // Get item data
            ListItem item = getItem(position);
            if (item == null)
                return;

            // Span all columns
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) ((DividerViewHolder) holder).itemView.getLayoutParams();
            params.setFullSpan(true);

            holder.tvTitle.setText(item.getTitle());

        } else if (holder instanceof GraphViewHolder) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) ((GraphViewHolder) holder).itemView.getLayoutParams();
            params.setFullSpan(true);

            // Get data
            String grade = null;
            int color = Color.DKGRAY;

            try {
                // The GradeHelper is fetched again here; any exception keeps the "-" text and the
                // dark grey colour.
                GradeHelper gradeHelper = MyApplication.getGradeHelper(mContext);
                if (gradeHelper != null) {
                    grade = gradeHelper.getGrade(mGraphAverage);
                    color = gradeHelper.getColor(mContext, mGraphAverage);
                }
            } catch (Exception ignored) {
            }

            // Trailing zeros are trimmed from the grade text before it is displayed.
            holder.tvTitle.setText(grade != null ? StringUtils.trimTrailingZeros(grade) : "-");
            GraphManager.setContents(holder.lcGraph, mGraphData, color);

        }
    }

    @Override
    public int getItemCount() {
        // Returns zero whenever mContents is empty, even if graph data exists; otherwise the graph
        // adds one, so 3 entries plus a graph give 4.
        return mContents == null || mContents.size() <= 0 ? 0 : mContents.size() + (mGraphEmpty ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the graph when one is shown; any other position is resolved through the
        // shifted getItem.
        int viewType = -1;
        if (position == 0 && !mGraphEmpty)
            viewType = ROW_GRAPH;
        else {
            ListItem item = getItem(position);
            if (item != null)
                switch (item.getType()) {
                    case ITEM:
                        viewType = ROW_ITEM;
                        break;
                    case DIVIDER:
                        viewType = ROW_DIVIDER;
                        break;

                }
        }
        return viewType;
    }

    private ListItem getItem(int position) {
        ListItem item = null;
        try {
            // Subtracts one for the graph row; an out-of-range index is caught and printed, and
            // null is returned.
            item = mContents.get(position - (mGraphEmpty ? 0 : 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    void setOnItemClickListener(OnItemClickListener<ListItem> listener) {
        mItemClickListener = listener;
    }

    void setOnDetailsClickListener(OnItemClickListener<ListItem> listener) {
        mDetailsClickListener = listener;
    }

    void setCountListener(OnCountChangedListener listener) {
        mCountListener = listener;
    }

    /**
     * In portrait nothing changes. In landscape a 1920-pixel width gives a row width of round(1920
     * × 0.8) = 1536 and side margins of round(1920 × 0.2 / 2) = 192.
     */
    private void applyDimensions(View view) {
        boolean landscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (landscape) {
            int newWidth = Math.round(mDisplayMetrics.widthPixels * LANDSCAPE_WIDTH_MULT);
            int margin = Math.round((mDisplayMetrics.widthPixels * (1f - LANDSCAPE_WIDTH_MULT)) / 2);

            // The cast relies on the params produced by inflating with the RecyclerView as parent;
            // the top and bottom margins are kept.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
            params.width = newWidth;
        }
    }

    /**
     * Carries view fields for every row kind; each subclass fills only the ones in its layout, and
     * the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAverage;
        CustomCircularProgressView pvAverage;
        View btDetails;
        LineChart lcGraph;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /* Header on the recycler view */
    private class DividerViewHolder extends ViewHolder {
        DividerViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    private class GraphViewHolder extends ViewHolder {
        GraphViewHolder(View itemView) {
            super(itemView);
            // The "more" button asks the callback to navigate to the grades screen, and it does
            // nothing without a callback.
            TextView btMore = (TextView) itemView.findViewById(R.id.btMore);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            lcGraph = (LineChart) itemView.findViewById(R.id.lcGraph);
            GraphManager.setUp(mContext, lcGraph);

            btMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null)
                        mCallback.onNavigationRequest(NavigationIdentifier.GRADES);
                }
            });

            // Before Lollipop, the button and the header get their medium typeface from Fontutils.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                btMore.setTypeface(Fontutils.robotoMedium(mContext));
                ((TextView) itemView.findViewById(R.id.tvHeader)).setTypeface(Fontutils.robotoMedium(mContext));
            }
        }
    }

    /* Single item of the recycler view */
    private class ItemViewHolder extends ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
            // These ids come from subject_grid_element_v3, the layout that onCreateViewHolder
            // inflates for ROW_ITEM.
            tvTitle = (TextView) itemView.findViewById(R.id.tvSubject);
            tvAverage = (TextView) itemView.findViewById(R.id.tvAverage);
            pvAverage = (CustomCircularProgressView) itemView.findViewById(R.id.pvAverage);
            btDetails = itemView.findViewById(R.id.btDetails);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvAverage.setTypeface(Fontutils.robotoMedium(mContext));
                tvTitle.setTypeface(Fontutils.robotoMedium(mContext));
            }
        }
    }

    /* ListItem data class */
    static class ListItem {
        enum ItemType {ITEM, DIVIDER}

        private ItemType type;
        private String title;
        private int count;
        private float average;
        private boolean fromService;

        ListItem(@NonNull String subject, int count, float average, boolean fromService) {
            this.type = ItemType.ITEM;
            this.title = subject;
            this.count = count;
            this.average = average;
            this.fromService = fromService;
        }

        ListItem(@NonNull String title) {
            this.type = ItemType.DIVIDER;
            this.title = title;
        }

        public ItemType getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        float getAverage() {
            return average;
        }

        public boolean isFromService() {
            return fromService;
        }
    }

    /**
     * Supplies both databases that setUp reads, through getLocalDatabase and getServiceDatabase,
     * and receives the grades navigation request from the graph row.
     */
    interface Callback extends DatabaseCallback {
        void onNavigationRequest(@NonNull NavigationIdentifier identifier);
    }
}
