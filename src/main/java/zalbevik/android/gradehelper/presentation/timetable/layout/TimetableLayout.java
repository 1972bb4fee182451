/*
 * Lays out a fixed-height grid of lesson blocks with one column per date from the data map, an
 * index column on the left, and rows that are either 24 hours or the timetable's periods. Data
 * flows from setData and setTimetable into notifyDataSetChanged, which turns lessons into
 * TimetableItem objects, sorts them and assigns overlap weight and subindex, then rebuilds the
 * lesson child views. onMeasure and onLayout then size and place every kind of child from a shared
 * column width and tile height. Dividers, index labels, a current-time indicator and a tap-to-add
 * cell are kept as children and are re-created or brought to front whenever rows, columns or mode
 * change. A single tap on a free area shows the add cell, whose click reports a date and slot to
 * the add listener; the Interpreter translates between date index and on-screen column in both
 * directions.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.holiday.Lesson2;
import app.settings.callbacks.PreferencesHelper;
import app.timetable.listeners.TimetableLayoutAnimationListener;
import app.timetable.listeners.TimetableLayoutClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.realm.Timetable;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Timetable layout.
 * This layout builds a table of day columns and rows, with the index column on the left side.
 */

public class TimetableLayout extends ViewGroup implements View.OnTouchListener {
    /**
     * Values of the initial-scroll preference read in init; getYStartPosition only consults them
     * in HOUR mode.
     */
    public static final int SCROLL_TO_FIRST = 0;
    public static final int SCROLL_TIME = 1;
    /**
     * Number of tiles kept visible above the current time when the start position is derived from
     * the clock.
     */
    private static final float START_Y_OFFSET_FACTOR = 2f;
    private Locale mLocale;
    private int mColumns;
    private int mRows;
    private Timetable.TimeFormat mMode;
    /**
     * Lessons per date as passed to setData; while null, notifyDataSetChanged leaves the content
     * untouched.
     */
    private Map<LocalDate, List<Lesson2>> mLessonsByDate;
    /**
     * Column index to date, in the map's key iteration order; lesson items store this index as
     * their column.
     */
    private ArrayList<LocalDate> mDates = new ArrayList<>();
    private boolean mAllowInsert = true;
    private Function1<Lesson2, Unit> mLessonClickListener;
    private Function1<Boolean, Unit> mParentShouldStopScrollingListener;
    private Function5<LocalDate, Long, Long, Integer, Integer, Unit> mAddClickListener;
    private Interpreter mInterpreter;
    /**
     * Items built from the current lessons, sorted by start and carrying the weight and subindex
     * used to split a column among overlapping lessons.
     */
    private ArrayList<TimetableItem> mContents;
    private GestureDetector mDetector;
    private AddView mAddView;
    private IndicatorView mIndicatorView;
    private boolean mSubtitleVisible;
    /**
     * Either SCROLL_TO_FIRST or SCROLL_TIME, read from preferences once at construction.
     */
    private int mInitialScroll;
    /**
     * Pixel width of the left index column; horizontal positions of lessons, dividers and the add
     * cell are all offset by it.
     */
    private int marginLeft;

    /**
     * Basic constructor.
     * @param context Object context.
     */
    public TimetableLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Basic constructor.
     * @param context Object context.
     * @param attrs Attributes (already loaded) passed when inflating the object from XML.
     */
    public TimetableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Basic constructor.
     * @param context Object context.
     * @param attrs Attributes (already loaded) passed when inflating the object from XML.
     * @param defStyleAttr Default style set by the layout.
     */
    public TimetableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Constructor initialization.
     * Code common to all constructors.
     * @param context Object context.
     */
    private void init(Context context) {
        // The first configured locale formats the index labels in getIndex.
        mLocale = context.getResources().getConfiguration().getLocales().get(0);
        mContents = new ArrayList<>();
        mMode = Timetable.TimeFormat.PERIOD;
        mRows = 0;
        // Starting with one column keeps the divisions by mColumns valid before setData runs; zero
        // rows makes onLayout return early until a timetable is set.
        mColumns = 1;
        // Each single tap that reaches the detector tries to open the add cell at the tapped slot.
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                enableAddState(e.getX(), e.getY());
                return true;
            }
        });
        marginLeft = getResources().getDimensionPixelSize(R.dimen.ttl_marginLeft);
        SharedPreferences prefs = getPrefs();
        mSubtitleVisible = prefs.getBoolean("timetable_show_location", true);
        mInitialScroll = prefs.getInt("pref_timetable_initial_scroll", SCROLL_TO_FIRST);
        // Add dividers
        for (int i = 0; i < 5; i++) {
            DividerView dividerView = new DividerView(context);
            dividerView.setOrientation(DividerView.Orientation.VERTICAL);
            addView(dividerView);
        }
        // Add indicator view
        mIndicatorView = new IndicatorView(getContext());
        mIndicatorView.setVisibility(View.GONE);
        addView(mIndicatorView);
        // Add add view
        mAddView = new AddView(getContext());
        mAddView.setVisibility(View.GONE);
        addView(mAddView);
        // The layout is its own touch listener so that taps on the grid reach the gesture
        // detector.
        setOnTouchListener(this);
    }

    /**
     * Columns are the dates of the map, in its order; each date holds its lessons.
     */
    public void setData(Map<LocalDate, ? extends List<Lesson2>> lessonsByDate, List<?> lessons) {
        // The map is kept by reference while its keys are snapshotted into mDates, so dates added
        // to the map later get no column until setData runs again.
        mLessonsByDate = (Map<LocalDate, List<Lesson2>>) lessonsByDate;
        mDates = new ArrayList<>(lessonsByDate.keySet());
        // At least one column is kept even for an empty map, so the width divisions in measure,
        // layout and getColumn have a nonzero divisor.
        setColumns(Math.max(mDates.size(), 1));
        notifyDataSetChanged();
    }

    /**
     * Hour timetables show 24 hourly rows, period timetables one row per period.
     */
    public void setTimetable(Timetable timetable) {
        // A null timetable leaves rows and mode unchanged.
        if (timetable == null) return;
        // In HOUR mode this count does not drive the grid, since getActualRows returns 24 there.
        mRows = timetable.getNumberOfPeriods();
        // setMode rebuilds dividers, index labels and indicator visibility for the new row count
        // and mode together.
        setMode(timetable.getTimeFormat());
        notifyDataSetChanged();
    }

    public void setDrawLocation(boolean drawLocation) {
        mSubtitleVisible = drawLocation;
        // TimetableView receives the subtitle flag at construction, so the lesson views are
        // recreated to apply it.
        applyViews();
    }

    public void setAllowInsertOfLessons(boolean allowInsert) {
        mAllowInsert = allowInsert;
        // Closes any open add cell so it can no longer report a slot.
        if (!allowInsert) disableAddState();
    }

    public void setLessonClickListener(Function1<Lesson2, Unit> listener) {
        mLessonClickListener = listener;
    }

    public void setParentShouldStopScrollingListener(Function1<Boolean, Unit> listener) {
        mParentShouldStopScrollingListener = listener;
    }

    /**
     * Gets the date and the start and end of the tapped free slot: minutes for hour timetables,
     * periods for period timetables, the others null.
     */
    public void setAddClickListener(Function5<LocalDate, Long, Long, Integer, Integer, Unit> listener) {
        mAddClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
        // Besides rebuilding the lessons, moves the indicator to the current time.
        setIndicatorTime(System.currentTimeMillis());
    }

    /**
     * Set the interpreter.
     * @param interpreter The interpreter.
     */
    public void setInterpreter(Interpreter interpreter) {
        mInterpreter = interpreter;
    }

    /**
     * Set the amount of rows.
     * @param rows Number of rows.
     */
    public void setRows(int rows) {
        // Only dividers and index labels follow the new count; lesson views are not rebuilt here.
        mRows = rows;
        applyDividers();
        applyIndexes();
    }

    /**
     * Set the amount of columns.
     * @param columns Number of columns.
     */
    public void setColumns(int columns) {
        mColumns = columns;
        applyColumns();
    }

    /**
     * Set the mode of this layout.
     * @param mode The mode.
     */
    public void setMode(Timetable.TimeFormat mode) {
        mMode = mode;
        applyDividers();
        applyIndexes();
        applyIndicator();
    }

    /**
     * Get the layout mode
     * @return The mode.
     */
    public Timetable.TimeFormat getMode() {
        return mMode;
    }

    /**
     * Get the Y position to apply to the scroll view on startup.
     * @return The position.
     */
    public int getYStartPosition() {
        switch (mMode) {
            case HOUR:
                // Every inner case returns, so HOUR never falls through into the PERIOD branch.
                switch (mInitialScroll) {
                    case SCROLL_TIME:
                        // Get local time
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        int time = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
                        // Get dimensions and add offset
                        int tileHeight = getTileHeight();
                        int height = tileHeight*getActualRows();
                        int offset = Math.round(tileHeight*START_Y_OFFSET_FACTOR);
                        // Calculate position
                        float factor = (float) time/((float) getActualRows()*60f);
                        return Math.max(Math.round(height*factor)-offset, 0);
                    case SCROLL_TO_FIRST:
                    default:
                        // Reads the tops set by the last layout pass; before any layout every top
                        // is 0, so this then yields 0.
                        int position = Integer.MAX_VALUE;
                        // Find the topmost timetable view
                        for (int i = 0; i < this.getChildCount(); i++) {
                            View v = this.getChildAt(i);
                            if (v instanceof TimetableView)
                                position = Math.min(position, v.getTop());
                        }
                        // Check if we found a valid value
                        if (position == Integer.MAX_VALUE)
                            return 0;
                        else
                            return position;
                }
            // Period timetables always start at the top.
            case PERIOD:
            default:
                return 0;
        }
    }

    /**
     * Notify the layout that its dataset has changed.
     * If earlier rows/columns were not applied, they have to be
     * applied before this function is called.
     */
    public void notifyDataSetChanged() {
        // Reset list
        mContents.clear();
        if (mLessonsByDate != null) {
            // Fill list with entries
            for (int column = 0; column < mDates.size(); column++) {
              // A lesson's column is the index of its date in mDates, not a weekday.
              for (Lesson2 entry : mLessonsByDate.get(mDates.get(column))) {
                try {
                    // Items whose construction throws are skipped, so one failing lesson does not
                    // hide the rest.
                    mContents.add(new TimetableItem(entry, column, mMode));
                } catch (Exception e) {
                    // Do nothing
                    // Entry caused an error.
                }
              }
            }
            // Weight and subindex must be set before the next measure and layout, which divide the
            // column by weight and offset by subindex.
            processContents();
            applyViews();
        }
    }

    /**
     * Set the indicator time.
     * The indicator is a view added to the main layout
     * giving an idea of the current time, by moving vertically
     * according to the current time value.
     * This view, if made visible, could need to be resized to correctly
     * match the spacing relative to this layout.
     *
     * @param time Current time in milliseconds.
     */
    public void setIndicatorTime(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        // Example in HOUR mode with a 60 px tile at 13:30: t = 810, factor = 810/1440 = 0.5625, y
        // = 810 minus half the indicator height, centring the line on that time.
        int t = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
        float factor = (float) t/((float) getActualRows()*60f);
        int y = Math.round(getTileHeight()*getActualRows()*factor)-mIndicatorView.getHeight()/2;
        // Keeps the indicator from moving above the grid just after midnight.
        y = Math.max(y, 0);
        // Translation is used because onLayout always places the indicator at the top.
        mIndicatorView.setTranslationY(y);
        mIndicatorView.bringToFront();
    }

    /**
     * Add subviews for the newly loaded item list.
     */
    private void applyViews() {
        // Views are collected first and removed afterwards, since removing while walking child
        // indexes would skip children.
        ArrayList<View> elements = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof TimetableView)
                elements.add(v);
        }
        for (View v : elements)
            removeView(v);
        if (mContents != null && mContents.size() > 0) {
            for (int i = 0; i < mContents.size(); i++) {
                TimetableItem item = mContents.get(i);
                int column;
                if (mInterpreter != null)
                    column = mInterpreter.getColumn(item.getColumn());
                else
                    column = item.getColumn();
                // Items whose mapped column lies beyond the current column count get no view.
                if (column < mColumns) {
                    TimetableView tv = new TimetableView(getContext(), item, mSubtitleVisible);
                    tv.setOnClickListener(new TimetableLayoutClickListener(this, item));
                    addView(tv);
                }
            }
            // New lesson views are appended last in drawing order, so the add cell and indicator
            // are raised again to stay on top.
            mAddView.bringToFront();
            mIndicatorView.bringToFront();
        }
    }

    /**
     * Add horizontal dividers.
     * {@link #setRows(int) } and {@link #setMode(Timetable.TimeFormat) }
     * should have already been called in order for its behaviour to be correct.
     */
    private void applyDividers() {
        ArrayList<DividerView> elements = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof DividerView && ((DividerView) v).getOrientation() == DividerView.Orientation.HORIZONTAL)
                elements.add((DividerView) v);
        }
        // Only the difference is added or removed, so existing horizontal dividers are reused.
        int delta = getDefaultDividerCount()-elements.size();
        // Add missing dividers
        for (int i = 0; delta > 0 && i < delta; i++) {
            DividerView v = new DividerView(getContext());
            elements.add(v);
            addView(v);
        }
        // Remove unnecessary dividers
        for (int i = 0; delta < 0 && elements.size() > 0 && i < -delta; i++) {
            DividerView v = elements.get(elements.size()-1);
            elements.remove(elements.size()-1);
            removeView(v);
        }
        // Apply thickness according to mode
        for (int i = 0; i < elements.size(); i++) {
            if (mMode == Timetable.TimeFormat.PERIOD)
                elements.get(i).setThickness(DividerView.Thickness.THICK);
            else if (mMode == Timetable.TimeFormat.HOUR)
                elements.get(i).setThickness((i%2 == 0) ? DividerView.Thickness.THIN : DividerView.Thickness.THICK);
        }
        mAddView.bringToFront();
        mIndicatorView.bringToFront();
    }

    private int getDefaultDividerCount() {
        switch (mMode) {
            case HOUR:
                // 24 hours in half-hour steps have 24*2 - 1 = 47 interior lines.
                return 47;
            case PERIOD:
                // One line between each pair of adjacent periods.
                return mRows-1;
        }
        return 0;
    }

    private void applyIndexes() {
        // All labels are rebuilt because their text depends on the mode and on the 12- or 24-hour
        // clock setting.
        ArrayList<IndexView> elements = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof IndexView)
                elements.add((IndexView) v);
        }
        for (IndexView v : elements)
            removeView(v);
        // onLayout places labels by their order among the children, so they are added in label
        // order; later bringToFront calls move only other views and keep that order.
        for (int i = 0; i < getDefaultIndexCount(); i++) {
            IndexView v = new IndexView(getContext());
            v.setText(getIndex(i+1));
            v.setMode(mMode);
            addView(v);
        }
        mAddView.bringToFront();
        mIndicatorView.bringToFront();
    }

    /**
     * Add vertical dividers.
     * {@link #setColumns(int) } should have already been called
     * in order for its behaviour to be correct.
     */
    private void applyColumns() {
        ArrayList<View> elements = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof DividerView && ((DividerView) v).getOrientation() == DividerView.Orientation.VERTICAL)
                elements.add(v);
        }
        for (View v : elements)
            removeView(v);
        // n columns need n - 1 separators; onLayout places the k-th one at the right edge of
        // column k.
        for (int i = 0; i < mColumns-1; i++) {
            DividerView dv = new DividerView(getContext());
            dv.setOrientation(DividerView.Orientation.VERTICAL);
            dv.setThickness(DividerView.Thickness.THICK);
            addView(dv);
        }
        mAddView.bringToFront();
        mIndicatorView.bringToFront();
    }

    private void applyIndicator() {
        mIndicatorView.bringToFront();
        // The time indicator is only shown on the hour grid.
        switch (mMode) {
            case HOUR:
                mIndicatorView.setVisibility(VISIBLE);
                break;
            default:
                mIndicatorView.setVisibility(GONE);
                break;
        }
    }

    private int getDefaultIndexCount() {
        switch (mMode) {
            case HOUR:
                // Labels 1 to 23 mark the hour lines between the 24 rows, so the top edge at
                // midnight gets none.
                return 23;
            default:
                return mRows;
        }
    }

    /**
     * Get the actual number of rows (settings excluded).
     * @return The real row count.
     */
    private int getActualRows() {
        switch (mMode) {
            case HOUR:
                // HOUR always yields 24 rows, whatever mRows holds.
                return 24;
            default:
                return mRows;
        }
    }

    /**
     * Get the preferred tile height, for the current mode.
     * @return The preferred tile height.
     */
    private int getTileHeight() {
        switch (mMode) {
            case HOUR:
                return getResources().getDimensionPixelSize(R.dimen.ttl_tileHeight_time);
            default:
                return getResources().getDimensionPixelSize(R.dimen.ttl_tileHeight);
        }
    }

    /**
     * Get the index string, for the current mode.
     * @param id The (1-based) index.
     * @return The index appearance
     */
    private String getIndex(int id) {
        switch (mMode) {
            case HOUR:
                if (DateFormat.is24HourFormat(getContext())) {
                    return String.format(mLocale, "%d", id);
                } else {
                    // In 12-hour format, id 13 becomes 1 over pm, id 12 becomes 12 over pm, and id
                    // 11 becomes 11 over am.
                    return String.format(mLocale, "%d\n%s",
                            (id != 12) ? id%12 : 12,
                            (id < 12) ? "am" : "pm");
                }
            default:
                return String.format(mLocale, "%d", id);
        }
    }

    /**
     * Process timetable item contents.
     */
    private void processContents() {
        // Sort
        Collections.sort(mContents, new Comparator<TimetableItem>() {
            @Override
            public int compare(TimetableItem o1, TimetableItem o2) {
                // Ascending by start; equal starts keep their relative order because
                // Collections.sort is stable.
                return o1.getStart() > o2.getStart() ? 1 : ((o1.getStart() < o2.getStart()) ? -1 : 0);
            }
        });
        // Calculate intersections
        for (TimetableItem each : mContents) {
            // Items are visited in start order, so an overlapping item that starts earlier has
            // already had its subindex set.
            TimetableItem[] intersections = TimetableItem.intersects(each, mContents);
            // Weight starts at the number of overlaps plus one and is raised to any larger weight
            // an overlap already has.
            int weight = intersections.length+1;
            int subindex = 0;
            for (TimetableItem intersection : intersections) {
                weight = Math.max(weight, intersection.getWeight());
                // The item takes the slot one past the highest subindex among its overlaps.
                subindex = Math.max(subindex, intersection.getSubindex()+1);
            }
            each.setWeight(weight);
            each.setSubindex(subindex);
            // Update all intersections
            for (TimetableItem intersection : intersections)
                intersection.setWeight(weight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exception: UNSPECIFIED mode not supported
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            throw new IllegalStateException("View should never be left to decide it's size");
        // Get some data
        int actualRows = getActualRows();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division, so leftover pixels stay unused at the right edge.
        int measuredColumnWidth = (measuredWidth - marginLeft) / mColumns;
        int tileHeight = getTileHeight();
        int measuredHeight = tileHeight*actualRows;
        // Apply dimensions
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Assign child measures
        int dividerHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TimetableView) {
                TimetableItem item = ((TimetableView) child).getItem();
                // Overlapping lessons share one column: with weight 3, each gets a third of it.
                int childWidth = measuredColumnWidth / item.getWeight();
                // Height comes from the item's factor relative to the full grid height, not from
                // whole tiles.
                int childHeight = (int) (measuredHeight*item.getHeightFactor(actualRows));
                child.measure(
                        MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            } else if (child instanceof DividerView) {
                switch (((DividerView) child).getOrientation()) {
                    case HORIZONTAL:
                        child.measure(
                                MeasureSpec.makeMeasureSpec(measuredWidth-marginLeft, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY));
                        break;
                    case VERTICAL:
                        child.measure(
                                MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                        break;
                }
            } else if (child instanceof IndexView) {
                // Each index label fills the left margin and is one tile high.
                child.measure(
                        MeasureSpec.makeMeasureSpec(marginLeft, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY));
            } else if (child instanceof AddView) {
                // The add cell covers exactly one column and one row.
                child.measure(
                        MeasureSpec.makeMeasureSpec(measuredColumnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY));
            } else if (child instanceof IndicatorView) {
                // Measured once with the parent specs just to learn its natural height, then again
                // at full width minus its own left margin.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int height = child.getMeasuredHeight();
                int iMarginLeft = getResources().getDimensionPixelSize(R.dimen.ttl_indicator_marginLeft);
                child.measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth-iMarginLeft, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int actualRows = getActualRows();
        // No timetable yet (no periods): there is no row to place anything in.
        if (actualRows == 0) return;
        int columnWidth = (getMeasuredWidth() - marginLeft) / mColumns;
        // Derived from the measured height, which onMeasure set to the tile height times rows, so
        // it matches getTileHeight.
        int tileHeight = getMeasuredHeight() / actualRows;
        // Counters give each divider and index label its slot according to its order among the
        // children.
        int cDividerHorizontal = 0;
        int cDividerVertical = 0;
        int cIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TimetableView) {
                TimetableItem item = ((TimetableView) child).getItem();
                int col;
                if (mInterpreter != null)
                    col = mInterpreter.getColumn(item.getColumn());
                else
                    col = item.getColumn();
                // Example: column width 300, weight 3 and subindex 2 put the block 200 px into its
                // column.
                int childLeft =
                        marginLeft + columnWidth*col +
                        (columnWidth / item.getWeight()) * item.getSubindex();
                int childTop = (int) (getMeasuredHeight()*item.getStartFactor(actualRows));
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);
            } else if (child instanceof DividerView) {
                switch (((DividerView) child).getOrientation()) {
                    case HORIZONTAL:
                        int hLeft = marginLeft;
                        if (mMode == Timetable.TimeFormat.PERIOD) {
                            int hTop = (cDividerHorizontal + 1)*tileHeight;
                            child.layout(hLeft, hTop, hLeft + child.getMeasuredWidth(), hTop + child.getMeasuredHeight());
                        } else if (mMode == Timetable.TimeFormat.HOUR) {
                            // Half-tile spacing gives the 47 half-hour lines.
                            int hTop = (cDividerHorizontal + 1)*(tileHeight/2);
                            child.layout(hLeft, hTop, hLeft + child.getMeasuredWidth(), hTop + child.getMeasuredHeight());
                        }
                        cDividerHorizontal++;
                        break;
                    case VERTICAL:
                        int vLeft = marginLeft + (cDividerVertical + 1)*columnWidth;
                        int vTop = 0;
                        child.layout(vLeft, vTop, vLeft + child.getMeasuredWidth(), vTop + child.getMeasuredHeight());
                        cDividerVertical++;
                        break;
                }
            } else if (child instanceof IndexView) {
                if (mMode == Timetable.TimeFormat.PERIOD) {
                    int iLeft = 0;
                    int iTop = tileHeight*cIndex;
                    child.layout(iLeft, iTop, iLeft + child.getMeasuredWidth(), iTop + child.getMeasuredHeight());
                } else if (mMode == Timetable.TimeFormat.HOUR) {
                    int iLeft = 0;
                    // Offset by half a tile so a label one tile high is centred on an hour line,
                    // e.g. label 1 on the 01:00 boundary.
                    int iTop = (tileHeight/2) + tileHeight*cIndex;
                    child.layout(iLeft, iTop, iLeft + child.getMeasuredWidth(), iTop + child.getMeasuredHeight());
                }
                cIndex++;
            } else if (child instanceof AddView) {
                // Placed at the origin; enableAddState moves it by translation.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else if (child instanceof IndicatorView) {
                int indicatorMarginLeft = getResources().getDimensionPixelSize(R.dimen.ttl_indicator_marginLeft);
                // Also placed at the top; setIndicatorTime moves it vertically.
                child.layout(indicatorMarginLeft, 0, indicatorMarginLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed, so the detector always sees the full gesture.
        mDetector.onTouchEvent(event);
        return true;
    }

    public static void handleItemClick(TimetableLayout layout, TimetableItem item, View view) {
        // Any open add cell is closed before the item's lesson goes to the lesson listener, if one
        // is set.
        layout.disableAddState();
        if (layout.mLessonClickListener != null)
            layout.mLessonClickListener.invoke(item.getLesson());
    }

    public static void handleAnimationUpdate(TimetableLayout layout, ValueAnimator animator) {
        // The cast requires the animator to produce Float values, as ValueAnimator.ofFloat does.
        layout.mAddView.setAlpha((Float) animator.getAnimatedValue());
    }

    private void enableAddState(float x, float y) {
        int columnWidth = (getMeasuredWidth() - marginLeft) / mColumns;
        int tileHeight = getMeasuredHeight() / getActualRows();
        // A tap inside the index column gives a negative column, which closes the add cell
        // instead.
        final int column = getColumn(x);
        int row = getRow(y);
        // The row in minutes for HOUR mode, e.g. row 9 gives 540, which is 09:00.
        final int start = row*60;
        if (column < 0 || row < 0 || !mAllowInsert)
            disableAddState();
        else {
            // Set position
            mAddView.setTranslationX(marginLeft + column*columnWidth);
            mAddView.setTranslationY(row*tileHeight);
            mAddView.setVisibility(View.VISIBLE);
            // Fades the cell in from transparent to opaque.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new TimetableLayoutAnimationListener(this));
            animator.start();
            // Assign click listener
            mAddView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddView.setVisibility(View.GONE);
                    if (mAddClickListener != null) {
                        int day;
                        // The column is mapped to a day and then used as a 0-based index into
                        // mDates; with no interpreter the column is that index.
                        if (mInterpreter != null)
                            day = mInterpreter.getDay(column)+1;
                        else
                            day = column+1;
                        // A day beyond the known dates reports a null date.
                        LocalDate date = day - 1 < mDates.size() ? mDates.get(day - 1) : null;
                        if (mMode == Timetable.TimeFormat.PERIOD)
                            mAddClickListener.invoke(date, null, null, start / 60 + 1, start / 60 + 1);
                        else
                            mAddClickListener.invoke(date, (long) start, (long) start + 60, null, null);
                    }
                }
            });
        }
    }

    private void disableAddState() {
        mAddView.setVisibility(GONE);
        // Removing the listener keeps a hidden cell from reporting clicks.
        mAddView.setOnClickListener(null);
    }

    private int getColumn(float x) {
        // Example with a 100 px margin, width 1000 and 3 columns: the column width is 300, so x =
        // 450 gives floor(350/300) = 1 and x = 50 gives -1.
        float fColumnX = x - (float) marginLeft;
        int width = getMeasuredWidth() - marginLeft;
        float fColumnWidth = (float) width / (float) mColumns;
        // Clamping to the last column covers taps on the right edge.
        return Math.min((int) Math.floor(fColumnX/fColumnWidth), mColumns-1);
    }

    private int getRow(float y) {
        int rows = getActualRows();
        float fRowHeight = (float) getMeasuredHeight() / (float) rows;
        // Clamped to the last row for taps at the very bottom edge.
        return Math.min((int) Math.floor(y/fRowHeight), rows-1);
    }

    private SharedPreferences getPrefs() {
        return PreferencesHelper.getPreferences(getContext());
    }

    /**
     * Subclasses supply one array from column position to day and one from day to column position,
     * and getDay and getColumn read them.
     */
    public static abstract class Interpreter {
        protected abstract int[] getStandardMap(); // Position to day
        protected abstract int[] getInverseMap(); // Day to position

        /**
         * Get the day, given the position.
         *
         * @param column The column.
         * @return The day of week.
         */
        public int getDay(int column) {
            int[] map = getStandardMap();
            // Out-of-range values map to themselves, e.g. with a standard map of {1, 0} column 0
            // gives day 1 while column 5 gives 5.
            if (column >= 0 && column < map.length)
                return map[column];
            else
                return column;
        }

        /**
         * Get the column, given the day.
         * @param day The day of week.
         * @return The column.
         */
        public int getColumn(int day) {
            int[] map = getInverseMap();
            if (day >= 0 && day < map.length)
                return map[day];
            else
                return day;
        }
    }
}
