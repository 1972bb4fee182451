/*
 * Lays out one month as a seven-column grid: weekday headers on top and one DayView per day below,
 * plus, outside landscape, a ColorView as the first child and a DropView as the last. The
 * constructor builds every child and loads item indicators; onMeasure sizes the children from the
 * given width, and onLayout places them in child order. mOffset is the column of the first day
 * tile, taken from the weekday of mTime. The Calendar mCal is shared with each DayView, which
 * overwrites it in setTime, and the CalendarView callback supplies landscape state and item data
 * and is told about date taps.
 */
package zalbevik.android.gradehelper.views.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.models.ItemsMap;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.views.calendarview.Utilities.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

class MonthView extends ViewGroup {

    /**
     * Wrap-content margin params given to each day tile.
     */
    protected static class LayoutParams extends MarginLayoutParams {
        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

    private static final int DEFAULT_DAYS_IN_WEEK = 7;

    private Calendar mCal;
    private Locale mLocale;
    private long mTime;

    private final CalendarUtils.StartOfWeek mStartOfWeek;
    private CalendarView mCallback;
    private int mOffset;

    private ArrayList<DayView> mChildren;

    public MonthView(@NonNull Context context, long time, CalendarUtils.StartOfWeek startOfWeek, @Nullable CalendarView callback) {
        super(context);

        this.mTime = time;
        this.mCallback = callback;
        this.mStartOfWeek = startOfWeek;

        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCal = Calendar.getInstance();
        mLocale = MyApplication.getLocale(getContext());

        mChildren = new ArrayList<>();

        mCal.setTimeInMillis(mTime);
        int dayOfWeek = mCal.get(Calendar.DAY_OF_WEEK);
        int endOfMonth = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The converted weekday is 1-based, so subtracting one gives a 0-based column; e.g. a
        // converted value of 3 puts the first tile in the third column (offset 2).
        mOffset = CalendarUtils.getConvertedDayOfWeek(dayOfWeek, mStartOfWeek, mLocale) - 1;

        initHeaders();
        initViews(endOfMonth);

        // Index 0 puts this view first in drawing order, beneath the headers and tiles drawn after
        // it.
        if (mCallback == null || !mCallback.isLandscape()) {
            addView(new ColorView(getContext()), 0);
            addView(new DropView(getContext()));
        }

        updateItems();
    }

    private void initHeaders() {
        for (int i = 1; i <= DEFAULT_DAYS_IN_WEEK; i++) {
            HeaderView view = new HeaderView(getContext());
            view.setLandscape(mCallback != null && mCallback.isLandscape());
            view.setDay(i, mStartOfWeek);

            addView(view);
        }
    }

    private void initViews(int limit) {
        // Dropping the time-of-day fields lets tile times compare equal to today's date here and
        // to selection times in updateSelection.
        int[] clear = new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
        long today = DateUtils.clear(mCal, System.currentTimeMillis(), clear);

        for (int i = 1; i <= limit; i++) {
            // mCal is reset on each pass because DayView.setTime for the previous tile moved it to
            // that tile's date.
            mCal.setTimeInMillis(mTime);
            mCal.set(Calendar.DAY_OF_MONTH, i);
            long time = DateUtils.clear(mCal, mCal.getTimeInMillis(), clear);

            DayView view = new DayView(getContext());
            // setCallback must come before setTime, which reads this view's Calendar and Locale to
            // build the day number.
            view.setCallback(this);
            view.setTime(time);
            view.setHighlighted(time == today);
            view.setOnClickListener(dayClickListener);

            addView(view, new MonthView.LayoutParams());
            mChildren.add(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (specWidthMode == MeasureSpec.UNSPECIFIED) {
            // Tile width is a seventh of the available width, so a definite width is required.
            throw new IllegalStateException("MonthView: should never be left to decide its width");
        }

        Resources res = getResources();
        boolean land = mCallback != null && mCallback.isLandscape();

        float tiles = mChildren.size() + mOffset;
        // Rows needed for the offset plus all days; e.g. 31 days with offset 5 gives ceil(36 / 7)
        // = 6 rows.
        int rows = (int) Math.ceil(tiles / DEFAULT_DAYS_IN_WEEK);

        int left = res.getDimensionPixelSize(R.dimen.cv_padding_horizontal);
        int top = res.getDimensionPixelSize(R.dimen.cv_padding_top);
        int bottom = res.getDimensionPixelSize(R.dimen.cv_padding_bottom);

        int measureHeaderHeight = res.getDimensionPixelSize(land ? R.dimen.cv_header_height_land : R.dimen.cv_header_height);
        // The width minus padding on both sides, split into seven columns and rounded; e.g. 1080
        // with 48 padding gives 141.
        int measureTileWidth = Math.round((specWidthSize - (left * 2f)) / DEFAULT_DAYS_IN_WEEK);
        int measureTileHeight;

        if (land) {
            float specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            // In landscape the tiles share whatever height is left after the header, e.g. (600 -
            // 40) / 5 rows = 112.
            measureTileHeight = Math.round((specHeightSize - measureHeaderHeight) / rows);
        } else {
            measureTileHeight = res.getDimensionPixelSize(R.dimen.cv_tile_height);
        }

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child instanceof DayView) {
                int widthSpec = MeasureSpec.makeMeasureSpec(measureTileWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(measureTileHeight, MeasureSpec.EXACTLY);

                child.measure(widthSpec, heightSpec);
            } else if (child instanceof HeaderView) {
                int widthSpec = MeasureSpec.makeMeasureSpec(measureTileWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(measureHeaderHeight, MeasureSpec.EXACTLY);

                child.measure(widthSpec, heightSpec);
            } else if (child instanceof DropView) {
                int widthSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(res.getDimensionPixelSize(R.dimen.cv_drop_height), MeasureSpec.EXACTLY);

                child.measure(widthSpec, heightSpec);
            } else if (child instanceof ColorView) {
                int widthSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(measureHeaderHeight, MeasureSpec.EXACTLY);

                child.measure(widthSpec, heightSpec);
            }
        }

        // The vertical paddings wrap the header and all tile rows.
        int measureHeight = top + measureHeaderHeight + (rows * measureTileHeight) + bottom;

        setMeasuredDimension(specWidthSize, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Resources res = getResources();
        boolean land = mCallback != null && mCallback.isLandscape();

        int headerHeight = res.getDimensionPixelSize(land ? R.dimen.cv_header_height_land : R.dimen.cv_header_height);
        int marginTop = res.getDimensionPixelSize(R.dimen.cv_padding_top);
        int marginLeft = res.getDimensionPixelSize(R.dimen.cv_padding_horizontal);

        int count = getChildCount();

        // offset is the current column for day tiles and starts at mOffset; childTop moves down
        // one tile height after each seventh column.
        int offset = mOffset, headerOffset = 0, childLeft, childTop = marginTop;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (child instanceof HeaderView) {
                childLeft = (headerOffset * width) + marginLeft;
                // Headers sit at the very top, ignoring the top padding, one per column in child
                // order.
                child.layout(childLeft, 0, childLeft + width, height);

                headerOffset++;
            } else if (child instanceof DayView) {
                childLeft = (offset * width) + marginLeft;
                // The bottom edge is childTop + headerHeight + height, so tiles fit whatever the
                // header height is.
                child.layout(childLeft, childTop + headerHeight, childLeft + width, childTop + headerHeight + height);

                if (++offset >= DEFAULT_DAYS_IN_WEEK) {
                    offset = 0;
                    childTop += height;
                }
            } else if (child instanceof DropView) {
                // Full width, directly under the header strip.
                child.layout(0, headerHeight, width, headerHeight + height);
            } else if (child instanceof ColorView) {
                child.layout(0, 0, width, height);
            }
        }
    }

    void updateSelection(long time) {
        mCal.setTimeInMillis(time);
        // Clearing the time of day matches how initViews stored tile times, so only a tile on the
        // same date is selected and every other tile is deselected.
        long clear = DateUtils.clear(mCal, mCal.getTimeInMillis(), new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND});

        for (DayView view : mChildren) {
            long key = view.getTime();
            view.setSelected(key == clear);
        }
    }

    void updateItems() {
        // Nothing changes unless indicators are enabled and a map exists; a day missing from the
        // map gets a null list, which clears its dots.
        if (mCallback != null && mCallback.getIndicatorsEnabled()) {
            ItemsMap map = mCallback.getItemsMap();

            if (map != null) {
                for (DayView view : mChildren) {
                    long key = view.getTime();
                    ArrayList<Integer> items = map.get(key);
                    view.setItems(items);
                }
            }
        }
    }

    void hideIndicators() {
        for (DayView view : mChildren) {
            view.setItems(null);
        }
    }

    Calendar getCalendar() {
        return mCal;
    }

    Locale getLocale() {
        return mLocale;
    }

    /**
     * Selects only the tapped tile, leaving other tiles as they are here, and passes that tile's
     * date to the callback.
     */
    final OnClickListener dayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof DayView) {
                v.setSelected(true);

                if (mCallback != null)
                    mCallback.onDateChanged(((DayView) v).getTime());
            }
        }
    };

}
