/*
 * Builds and lays out one month as a grid: seven weekday headers across the top, then one
 * DayTileView per day, placed row by row from the column of the month's first day. The constructor
 * creates all children in that order, and onLayout depends on it. Headers take columns as they
 * arrive, then a column cursor advances through the days. Measurement gives every tile the same
 * exact size and adds the rows up into the group's height. Selection, indicator dots and day
 * clicks pass between the tiles and the given CalendarView, which may be null.
 */
package zalbevik.android.gradehelper.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import app.data.term.ItemsMap;

public class MonthView extends ViewGroup {
    private final LocalDate month;
    private final DayOfWeek firstDayOfWeek;
    private final CalendarView calendarView;

    private ArrayList<DayTileView> dayViews;
    private int firstDayOffset;
    private Locale locale;

    final View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tile marks itself selected, and its date is handed to calendarView.setYear; other
            // tiles are not deselected here.
            if (!(v instanceof DayTileView))
                return;
            v.setSelected(true);
            if (calendarView != null)
                calendarView.setYear(((DayTileView) v).getDate());
        }
    };

    public MonthView(Context context, LocalDate month, DayOfWeek firstDayOfWeek, CalendarView calendarView) {
        super(context);
        this.month = month;
        this.calendarView = calendarView;
        this.firstDayOfWeek = firstDayOfWeek;
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        locale = MyApplication.getLocale(getContext());
        dayViews = new ArrayList<>();

        // The weekday of month itself is taken as that of day 1, so month is expected to fall on
        // the first of its month.
        DayOfWeek firstDayOfMonth = month.getDayOfWeek();
        int numOfDays = month.with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
        int firstDayIso = firstDayOfMonth.getValue();
        // Column of the first day of the month within the week row
        if (firstDayOfWeek == DayOfWeek.SUNDAY) {
            // Sunday-first maps ISO values so Sunday (7) gives 0, Monday (1) gives 1 and Saturday
            // (6) gives 6; Monday-first simply gives Monday 0 through Sunday 6.
            firstDayOffset = (firstDayIso == 7 ? 1 : firstDayIso + 1) - 1;
        } else {
            firstDayOffset = firstDayIso - 1;
        }

        addWeekdayHeaders();

        addDayViews(numOfDays);

        updateIndicators();
    }

    private void addWeekdayHeaders() {
        for (int i = 1; i <= 7; i++) {
            WeekdayHeaderView weekdayHeaderView = new WeekdayHeaderView(getContext());
            weekdayHeaderView.setLandscape(calendarView != null && calendarView.isLandscape());
            weekdayHeaderView.setDay(i, firstDayOfWeek);
            addView(weekdayHeaderView);
        }
    }

    private void addDayViews(int numOfDays) {
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= numOfDays; i++) {
            LocalDate date = month.withDayOfMonth(i);
            DayTileView dayTileView = new DayTileView(getContext());

            dayTileView.setMonthView(this);
            dayTileView.setDate(date);
            // Today is fixed when the tiles are built, from the device's current date.
            dayTileView.setToday(date.isEqual(today));
            dayTileView.setOnClickListener(dayClickListener);

            // Headers use default params from addView, while day tiles get the month's own params.
            addView(dayTileView, new MonthView.MonthLayoutParams());
            dayViews.add(dayTileView);
        }
    }

    Locale getLocale() {
        return locale;
    }

    void clearIndicators() {
        for (DayTileView dayTileView : dayViews) {
            // Passing null clears the dots; tiles with none already skip the repaint.
            dayTileView.setIndicatorColors(null);
        }
    }

    void updateIndicators() {
        // Nothing changes when indicators are off or no items map exists, so existing dots then
        // stay as they are.
        if (calendarView == null || !calendarView.getIndicatorsEnabled())
            return;
        ItemsMap iMap = calendarView.getItemsMap();
        if (iMap == null)
            return;
        for (DayTileView dayTileView : dayViews) {
            List<Integer> colors = iMap.get(dayTileView.getDate());
            // A date with no entry in the map receives null, which clears that tile's dots.
            dayTileView.setIndicatorColors(colors);
        }
    }

    void setSelectedDate(LocalDate date) {
        for (DayTileView dayTileView : dayViews) {
            // Only the tile whose date equals the given one ends up selected; a date outside this
            // month deselects every tile.
            dayTileView.setSelected(dayTileView.getDate().isEqual(date));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final Resources resources = getResources();

        int tileHeaderHeight = resources.getDimensionPixelSize(calendarView != null && calendarView.isLandscape()
                ? R.dimen.cv_header_height_land : R.dimen.cv_header_height);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.cv_padding_top);
        int paddingLeft = resources.getDimensionPixelSize(R.dimen.cv_padding_horizontal);

        final int childCount = getChildCount();
        int cursor = firstDayOffset;
        int currentTop = paddingTop;
        int currentLeft;
        int newLeft;
        int newRight;
        int newTop;
        int newBottom;
        int currentRow = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (child instanceof WeekdayHeaderView) {
                // Headers sit at the very top, above the top padding, each one tile width further
                // right; currentRow counts header columns here.
                newTop = 0;
                newBottom = newTop + height;
                currentLeft = paddingLeft + currentRow * width;
                newLeft = currentLeft;
                newRight = currentLeft + width;
                child.layout(newLeft, newTop, newRight, newBottom);
                currentRow++;
                continue;
            }

            if (!(child instanceof DayTileView))
                continue;

            // Day tiles start below the top padding and the header row, in the column given by the
            // cursor, which begins at the first day's offset.
            currentLeft = paddingLeft + cursor * width;
            newLeft = currentLeft;
            newTop = currentTop + tileHeaderHeight;
            newRight = currentLeft + width;
            // The bottom is one tile height below newTop. Example: with tile height 50 and top
            // padding 8, the first row spans from 8 + header up to 58 + header.
            newBottom = newTop + height;

            child.layout(newLeft, newTop, newRight, newBottom);

            cursor++;
            // After the seventh column the cursor wraps to column 0 and the next row starts one
            // tile height lower.
            if (cursor >= 7) {
                cursor = 0;
                currentTop += height;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int MODE = MeasureSpec.getMode(widthMeasureSpec);
        int MAX = MeasureSpec.getSize(widthMeasureSpec);

        if (MODE == MeasureSpec.UNSPECIFIED) {
            // Tile width comes from the available width, so an unspecified width cannot be laid
            // out and is rejected.
            throw new IllegalStateException("MonthView: should never be left to decide its width");
        }

        final Resources resources = getResources();
        boolean landscape = calendarView != null && calendarView.isLandscape();
        // Rows needed for the offset plus all days, e.g. offset 6 with 31 days gives 37/7 rounded
        // up, 6 rows.
        int rowsCount = (int) Math.ceil((firstDayOffset + dayViews.size()) / 7f);

        int paddingLeft = resources.getDimensionPixelSize(R.dimen.cv_padding_horizontal);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.cv_padding_top);
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.cv_padding_bottom);
        int tileHeaderHeight = resources.getDimensionPixelSize(landscape ? R.dimen.cv_header_height_land
                : R.dimen.cv_header_height);

        // Example: 1080 px wide with 16 px side padding gives 1048/7 = 149.7, rounded to 150 px
        // per column.
        int tileWidth = Math.round(((float) MAX - (paddingLeft * 2)) / 7f);
        // In landscape the rows share the available height
        int tileHeight = !landscape
                ? resources.getDimensionPixelSize(R.dimen.cv_tile_height)
                : Math.round(((float) MeasureSpec.getSize(heightMeasureSpec) - tileHeaderHeight) / rowsCount);

        final int childCount = getChildCount();
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child instanceof DayTileView) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                continue;
            }

            if (child instanceof WeekdayHeaderView) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(tileHeaderHeight, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

        // Padding, the header row and every tile row add up to the height, while the width always
        // takes the full measured size.
        int heightSum = paddingTop + paddingBottom
                + tileHeaderHeight + rowsCount * tileHeight;

        setMeasuredDimension(MAX, heightSum);
    }

    protected static class MonthLayoutParams extends ViewGroup.MarginLayoutParams {
        MonthLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }
}
