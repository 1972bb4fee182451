/*
 * Turns timetable entries and homework, exam and reminder items into the flat list of typed rows
 * for the home screen: shortcuts, a seven-day item-count chart or an empty placeholder, a today
 * section, a tomorrow section, then a date-sorted run of schedules and items for the days after.
 * buildContents drives the whole build and passes one Calendar through every helper; each helper
 * moves it with setTimeInMillis before reading, so its value after any call is scratch state.
 * Every row is a ListObject subclass whose getRowType returns one of the ROW_ constants, letting
 * rows of different kinds share one list.
 */
package zalbevik.android.gradehelper.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

class AdapterUtils {

    /**
     * Row type codes returned by getRowType; each value is distinct, so a code alone identifies
     * which ListObject subclass a row is.
     */
    static final int ROW_SHORTCUTS = 0;
    static final int ROW_SCHEDULE = 1;
    static final int ROW_AGENDA = 2;

    static final int ROW_TITLE_BIG = 3;
    static final int ROW_TITLE_MEDIUM = 4;
    static final int ROW_ITEM = 5;
    static final int ROW_CURRENT = 6;
    static final int ROW_CHART = 7;
    static final int ROW_ITEM_SCHEDULE = 8;
    static final int ROW_EMPTY = 9;
    static final int ROW_ITEM_FOOTER = 10;
    static final int ROW_ITEM_EMPTY = 11;

    /**
     * Adds rows in a fixed order: shortcuts, chart or empty row, today, tomorrow, upcoming. The
     * days argument is counted from today, so with days = 7 the upcoming range runs from two days
     * ahead to seven days ahead.
     */
    static ArrayList<ListObject> buildContents(@NonNull Context context, @NonNull ArrayList<TimetableEntry> entries,
            @NonNull ArrayList<Item> items, @NonNull Bundle colors, int days) {

        // Shared scratch calendar; the helpers below reset it themselves, so its position between
        // calls does not matter.
        Calendar c = Calendar.getInstance();
        Locale locale = MyApplication.getLocale(context);

        // The cast gives access to toLocalizedPattern, which is declared on SimpleDateFormat and
        // not on DateFormat.
        SimpleDateFormat titleFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        DateFormat shortFormat = getShortFormat(titleFormat.toLocalizedPattern(), locale);

        long today = System.currentTimeMillis();
        c.setTimeInMillis(today);
        // Adding to DAY_OF_YEAR carries over month and year ends; each boundary keeps the current
        // time of day.
        c.add(Calendar.DAY_OF_YEAR, 1);
        long tomorrow = c.getTimeInMillis();

        c.add(Calendar.DAY_OF_YEAR, 1);
        long afterTomorrow = c.getTimeInMillis();

        // c already sits two days ahead, so adding days - 2 lands on today + days; with days below
        // 2, end falls before afterTomorrow.
        c.add(Calendar.DAY_OF_YEAR, days - 2);
        long end = c.getTimeInMillis();

        ArrayList<ListObject> contents = new ArrayList<>();

        contents.add(new ListShortcuts());

        // The chart always covers seven days from today, whatever days is; end is read before this
        // call because getChartData moves c.
        float[] chartData = getChartData(items, c, today, 7);

        // The empty row replaces the chart only when all seven daily counts are zero.
        if (isEmpty(chartData)) {
            contents.add(new ListEmpty());

        } else {
            contents.add(new ListChart(chartData));
        }

        String today_title = context.getString(R.string.label_today);
        String today_subtitle = titleFormat.format(new Date(today));

        contents.add(new ListTitle(today_title, today_subtitle, ListTitle.Style.BIG));

        // Gives one row per entry running right now, each as its own card.
        ArrayList<TimetableEntry> current_entries = getCurrentEntries(c, entries, today);

        for (TimetableEntry e : current_entries) {
            contents.add(new ListRightNow(e));
        }

        ArrayList<TimetableEntry> next_entries = getNextEntries(c, entries, today);

        // The next-classes block is dropped when nothing is left today, while the today agenda
        // below is added even when its item list is empty.
        if (next_entries.size() > 0) {
            contents.add(new ListSchedule(context.getString(R.string.home_title_next_classes), next_entries, true));
        }

        ArrayList<Item> today_items = filterItems(c, items, today);
        contents.add(new ListAgenda(context.getString(R.string.home_title_pending_events), today_items));

        String tomorrow_title = context.getString(R.string.label_tomorrow);
        String tomorrow_subtitle = titleFormat.format(new Date(tomorrow));
        contents.add(new ListTitle(tomorrow_title, tomorrow_subtitle, ListTitle.Style.BIG));

        ArrayList<Item> tomorrow_items = filterItems(c, items, tomorrow);
        contents.add(new ListAgenda(context.getString(R.string.home_title_pending_events), tomorrow_items));

        ArrayList<TimetableEntry> tomorrow_entries = filterEntries(c, entries, tomorrow);
        // Tomorrow's schedule row is added even with no entries, and ListSchedule then leaves its
        // day of week null.
        contents.add(new ListSchedule(context.getString(R.string.home_schedule_title), tomorrow_entries, false));

        // Both ends of the range use the country-dependent short format, so the title reads
        // month-day or day-month.
        String upcoming_title = String.format(locale, "%s - %s", shortFormat.format(new Date(afterTomorrow)), shortFormat.format(new Date(end)));
        // With start at afterTomorrow and days - 2 more days, the range ends on the same day as
        // end above.
        ArrayList<ListItem> upcoming = buildListItems(context, items, entries, colors, c, locale, afterTomorrow, days - 2);

        // An empty range collapses to a single placeholder row carrying the range title; otherwise
        // the rows are framed by a medium title and a footer.
        if (upcoming.isEmpty()) {
            contents.add(new ListItemEmpty(upcoming_title));

        } else {
            contents.add(new ListTitle(upcoming_title, "", ListTitle.Style.MEDIUM));
            contents.addAll(upcoming);
            contents.add(new ListItemFooter());
        }

        return contents;
    }

    /**
     * Runs the day-of-week filter first, then keeps only entries whose minute range covers the
     * current minute of the day.
     */
    private static ArrayList<TimetableEntry> getCurrentEntries(@NonNull Calendar c,
            @NonNull ArrayList<TimetableEntry> list, long time) {

        ArrayList<TimetableEntry> filtered = filterEntries(c, list, time);

        c.setTimeInMillis(time);
        // Minutes since midnight, the unit in which entry start and end are compared here; at
        // 10:30 this is 630.
        int timeInMinutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

        ListIterator<TimetableEntry> iterator = filtered.listIterator();

        while (iterator.hasNext()) {
            TimetableEntry e = iterator.next();

            // Keep only non-classic entries running at the given time
            if (e.getMode() != TimetableEntry.Mode.CLASSIC &&
                    e.getStart() <= timeInMinutes && e.getEnd() >= timeInMinutes) {

                continue;
            }

            iterator.remove();
        }

        return filtered;
    }

    /**
     * Keeps today's entries that have not started yet, judged only for TIME-mode entries; entries
     * in any other mode are kept whatever the hour.
     */
    private static ArrayList<TimetableEntry> getNextEntries(@NonNull Calendar c,
            @NonNull ArrayList<TimetableEntry> list, long time) {

        ArrayList<TimetableEntry> filtered = filterEntries(c, list, time);

        c.setTimeInMillis(time);
        int timeInMinutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

        ListIterator<TimetableEntry> iterator = filtered.listIterator();

        while (iterator.hasNext()) {
            TimetableEntry e = iterator.next();

            if (e.getMode() == TimetableEntry.Mode.TIME) {
                // A negative delta means the start has passed: at 630 an entry starting at 600
                // (delta -30) is dropped even while it is still running, while one starting at
                // exactly 630 (delta 0) stays.
                int delta = e.getStart() - timeInMinutes;

                if (delta < 0) {
                    iterator.remove();
                }

            }

        }

        return filtered;
    }

    /**
     * Matches entries to the weekday of time. The Calendar weekday is converted by DateUtils so it
     * can be compared with Day.toInteger, and entries with a null day never match. Input order is
     * kept.
     */
    private static ArrayList<TimetableEntry> filterEntries(@NonNull Calendar c,
                                                  @NonNull ArrayList<TimetableEntry> list,
                                                  long time) {
        c.setTimeInMillis(time);
        int dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

        ArrayList<TimetableEntry> result = new ArrayList<>();
        DateUtils.Day day;

        for(TimetableEntry entry : list) {
            day = entry.getDay();

            if (day != null && day.toInteger() == dayOfWeek) {
                result.add(entry);
            }
        }

        return result;

    }

    /**
     * Selects the items dated on the same calendar day as time by truncating both values to
     * midnight.
     */
    private static ArrayList<Item> filterItems(@NonNull Calendar c,
            @NonNull ArrayList<Item> items, long time) {

        // Clearing these four fields truncates a timestamp to the start of its day in the
        // calendar's time zone.
        final int[] toClear = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};
        long compare = DateUtils.clear(c, time, toClear);
        ArrayList<Item> list = new ArrayList<>();

        for (Item item : items) {
            // Stays -1 for item types other than the three handled, and the t > 0 test then skips
            // them along with items whose date is zero or negative.
            long t = -1;

            if (item instanceof Homework) t = ((Homework) item).getDueByInMillis();
            else if (item instanceof Exam) t = ((Exam) item).getDateInMillis();
            else if (item instanceof Reminder) t = ((Reminder) item).getDateInMillis();

            if (t > 0 && compare == DateUtils.clear(c, t, toClear)) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Makes one schedule row per day that has entries and one agenda row per item dated in the
     * range, sorts them by day, then marks the first row of each day as a header. The range is
     * start's day plus days more days, with both ends included.
     */
    private static ArrayList<ListItem> buildListItems(@NonNull Context context, @NonNull ArrayList<Item> items,
            @NonNull ArrayList<TimetableEntry> entries, @NonNull Bundle colors, @NonNull Calendar c,
            @NonNull Locale locale, long start, int days) {

        ArrayList<ListItem> objects = new ArrayList<>();

        final int[] toClear = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};
        long clear = DateUtils.clear(c, start, toClear);
        long end;
        c.setTimeInMillis(clear);
        c.add(Calendar.DAY_OF_YEAR, days);
        // Setting each field to its actual maximum moves c to the last millisecond of the final
        // day, so items anywhere on that day pass the end check.
        c.set(Calendar.HOUR_OF_DAY, c.getActualMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMaximum(Calendar.MILLISECOND));
        end = c.getTimeInMillis();
        final ArrayList<TimetableEntry> cache = new ArrayList<>();

        c.setTimeInMillis(clear);

        // The loop runs days + 1 times because both ends of the range are included; with days = 5
        // it covers six days.
        for (int i = 0; i <= days; i++) {
            // The list is cleared on each pass, so the rows built below each receive only their
            // own day's entries.
            cache.clear();

            int dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
            DateUtils.Day day;

            for(TimetableEntry entry : entries) {
                day = entry.getDay();

                if (day != null && day.toInteger() == dayOfWeek) {
                    cache.add(entry);
                }
            }

            // Days with no matching entries add no schedule row, so ListItemSchedule never
            // receives an empty list from here.
            if (cache.size()>0) {
                // The row's time is that day's midnight, the same value items dated that day are
                // truncated to below, which lets the sort and header pass group them.
                ListItemSchedule item = new ListItemSchedule(context, cache, c.getTimeInMillis(), false, locale);
                objects.add(item);
            }

            c.add(Calendar.DAY_OF_YEAR, 1);
        }


        for (Item item : items) {
            long time = -1;

            if (item instanceof Homework) time = ((Homework) item).getDueByInMillis();
            else if (item instanceof Exam) time = ((Exam) item).getDateInMillis();
            else if (item instanceof Reminder) time = ((Reminder) item).getDateInMillis();

            // Truncating to midnight gives an item the same date as its day's schedule row; a time
            // left at -1 fails the lower bound, since clear is a positive timestamp.
            if (time > 0) time = DateUtils.clear(c, time, toClear);

            if (time >= clear && time <= end) {
                objects.add(new ListItemAgenda(item, colors, time, false));
            }
        }



        // Collections.sort is stable, so rows with equal dates keep their insertion order, which
        // puts each day's schedule row, added first, ahead of that day's items.
        Collections.sort(objects, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem i1, ListItem i2) {
                int res = i1.getDate().compareTo(i2.getDate());

                // Put schedule in front of items
                if (res == 0) {

                    if (i1 instanceof ListItemAgenda && i2 instanceof ListItemSchedule) {
                        res = 1;
                    }
                }

                return res;
            }
        });

        //  Set headers
        long header = -1;
        long time;

        // Relies on the sorted order, in which each date forms one contiguous run, so only the
        // first row of each run is marked. All rows arrive with the flag false.
        for (ListItem item : objects) {
            time = item.getDate().getTime();

            if (time != header) {
                header = time;
                item.setIsHeader(true);
            }

        }

        return objects;
    }

    /**
     * Counts the items dated on each of days consecutive days: index 0 is start's own day and,
     * with days = 7, index 6 is six days later.
     */
    private static float[] getChartData(@NonNull ArrayList<Item> items, @NonNull Calendar c, long start, int days) {
        float[] data = new float[days];
        ArrayList<Item> list;

        for (int i = 0; i < days; i++) {
            // c is reset from start on each pass, so the additions do not accumulate across
            // iterations.
            c.setTimeInMillis(start);
            c.add(Calendar.DAY_OF_YEAR, i);

            list = filterItems(c, items, c.getTimeInMillis());

            data[i] = list.size();

        }

        return data;
    }

    /**
     * Returns true when every count is zero, including for a zero-length array.
     */
    private static boolean isEmpty(@NonNull float[] chartData) {

        for (float f : chartData) {
            if (f != 0) return false;
        }

        return true;
    }

    /**
     * Picks month-first order for locales whose country is US and day-first order for all other
     * countries, with month names taken from the locale.
     */
    private static SimpleDateFormat getShortFormat(@NonNull String pattern, @NonNull Locale locale) {
        String country = locale.getCountry();
        SimpleDateFormat format;

        switch (country) {
            case "US":
                format = new SimpleDateFormat("MMM d", locale);
                break;

            default:
                format = new SimpleDateFormat("d MMM", locale);
                break;

        }

        return format;
    }

    /**
     * A row that carries no data; its row type alone identifies it.
     */
    private static class ListShortcuts extends ListObject {

        @Override
        int getRowType() {
            return ROW_SHORTCUTS;
        }
    }

    /**
     * A block of one day's timetable entries under a title. The next-up flag is true for today's
     * remaining classes and false for tomorrow's full schedule.
     */
    static class ListSchedule extends ListObject {

        private String mTitle;
        private ArrayList<TimetableEntry> mEntries;
        private boolean mIsNextUp;
        private Integer mDayOfWeek;

        ListSchedule(@Nullable String title, @NonNull ArrayList<TimetableEntry> entries, boolean isNextUp) {
            mTitle = title;
            mEntries = entries;
            mIsNextUp = isNextUp;

            DateUtils.Day day;
            // The day of week is read from the first entry only; it stays null for an empty list
            // or when that entry has no day.
            if (entries.size() > 0) {
                day = entries.get(0).getDay();
                mDayOfWeek = day != null ? day.toInteger() : null;
            }
        }
        @Override
        int getRowType() {
            return ROW_SCHEDULE;
        }

        String getTitle() {
            return mTitle;
        }

        ArrayList<TimetableEntry> getEntries() {
            return mEntries;
        }

        boolean isNextUp() {
            return mIsNextUp;
        }

        Integer getDayOfWeek() {
            return mDayOfWeek;
        }
    }

    static class ListAgenda extends ListObject {

        private String mTitle;
        private ArrayList<Item> mItems;

        ListAgenda(@NonNull String title, @NonNull ArrayList<Item> items) {
            mTitle = title;
            mItems = items;
        }

        @Override
        int getRowType() {
            return ROW_AGENDA;
        }

        ArrayList<Item> getItems() {
            return mItems;
        }

        String getTitle() {
            return mTitle;
        }

    }

    /**
     * Wraps one entry that is in progress; the getters derive display values from that entry and
     * from the current clock.
     */
    static class ListRightNow extends ListObject {

        private TimetableEntry mEntry;

        ListRightNow(@NonNull TimetableEntry entry) {
            mEntry = entry;
        }

        @Override
        int getRowType() {
            return ROW_CURRENT;
        }

        TimetableEntry getEntry() {
            return mEntry;
        }

        String getTitle() {
            return mEntry.getSubject();
        }

        String getSubtitle(@NonNull Context context) {
            return TimetableUtils.getFormattedPeriod(context, mEntry);
        }

        String getRoom() {
            return mEntry.getLocation();
        }

        String getTime(@NonNull Context context, @NonNull Calendar cal, @NonNull Locale locale) {
            return TimetableUtils.getFormattedDelta(context, mEntry, System.currentTimeMillis(), true, cal, locale);
        }

        /**
         * Returns the elapsed fraction of the entry in minutes. At 630 with an entry from 600 to
         * 660 this gives (630 - 600) / 60 = 0.5; it falls below 0 before the start and above 1
         * after the end.
         */
        float getProgress(@NonNull Calendar c) {
            c.setTimeInMillis(System.currentTimeMillis());

            float time = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            float start = mEntry.getStart();
            float end = mEntry.getEnd();

            return (time - start) / (end - start);
        }

        int getColor() {
            return mEntry.getColor();
        }

    }

    /**
     * Holds the daily counts along with their total.
     */
    static class ListChart extends ListObject {

        private float[] mData;
        private int mSize;

        ListChart(@NonNull float[] data) {
            mData = data;

            mSize = 0;
            for (float aData : data) {
                // The compound assignment narrows the float sum back to int, which keeps the value
                // exact because every count is a whole number.
                mSize += aData;
            }

        }

        @Override
        int getRowType() {
            return ROW_CHART;
        }

        float[] getDataSet() {
            return mData;
        }

        int getSize() {
            return mSize;
        }
    }

    /**
     * A section heading whose getters turn a null title or subtitle into an empty string.
     */
    static class ListTitle extends ListObject {

        private String mTitle;
        private String mSubtitle;
        private Style mStyle;

        ListTitle(@Nullable String title, @Nullable String subtitle, @NonNull Style style) {
            mTitle = title;
            mSubtitle = subtitle;
            mStyle = style;
        }

        String getTitle() {
            return mTitle != null ? mTitle : "";
        }

        String getSubtitle() {
            return mSubtitle != null ? mSubtitle : "";
        }

        @Override
        int getRowType() {
            // BIG is the default, so any style other than MEDIUM maps to the big title row.
            int res = ROW_TITLE_BIG;

            switch (mStyle) {
                case MEDIUM: res = ROW_TITLE_MEDIUM; break;
            }

            return res;
        }

        static enum Style {
            BIG,
            MEDIUM
        }
    }

    /**
     * A dated row in the upcoming range; the header flag is left mutable so it can be set after
     * sorting.
     */
    static abstract class ListItem extends ListObject {

        private Date mTime;
        private boolean mIsHeader;

        ListItem(long time, boolean isHeader) {
            mTime = new Date(time);
            mIsHeader = isHeader;
        }

        Date getDate() {
            return mTime;
        }

        boolean isHeader() {
            return mIsHeader;
        }

        void setIsHeader(boolean isHeader) {
            mIsHeader = isHeader;
        }
    }

    /**
     * The placeholder shown in place of the upcoming block, keeping the date-range title.
     */
    static class ListItemEmpty extends ListObject {

        private String title;

        ListItemEmpty(@NonNull String title) {
            this.title = title;
        }

        String getTitle() {
            return title;
        }

        @Override
        int getRowType() {
            return ROW_ITEM_EMPTY;
        }

    }

    static class ListItemAgenda extends ListItem {

        private Item mItem;
        private int mColor;

        /**
         * Homework and exam colors are looked up in the Bundle by subject name, as hex without the
         * leading hash sign. A missing key yields the string "#null", which fails to parse, so it
         * falls back to dark gray like any other parse failure.
         */
        ListItemAgenda(@NonNull Item item, @NonNull Bundle colors, long time, boolean isHeader) {
            super(time, isHeader);

            mItem = item;

            if (mItem instanceof Homework) {
                String sColor = colors.getString(((Homework) mItem).getSubject());
                Integer iColor;

                try {
                    iColor = Color.parseColor("#" + sColor);

                } catch (Exception e) {
                    iColor = null;
                }

                mColor = iColor != null ? iColor : Color.DKGRAY;

            } else if (mItem instanceof Exam) {
                String sColor = colors.getString(((Exam) mItem).getSubject());
                Integer iColor;

                try {
                    iColor = Color.parseColor("#" + sColor);

                } catch (Exception e) {
                    iColor = null;
                }

                mColor = iColor != null ? iColor : Color.DKGRAY;

            } else if (mItem instanceof Reminder) {
                // Reminders carry their own color, and dark gray is passed to it as the default.
                mColor = ((Reminder) item).getColor(Color.DKGRAY);

            } else {
                mColor = Color.DKGRAY;
            }

        }

        @Override
        int getRowType() {
            return ROW_ITEM;
        }

        Item getItem() {
            return mItem;
        }

        /**
         * Returns an empty string for any item type other than the three handled.
         */
        String getTitle() {
            String str = "";

            if (mItem instanceof Homework) {
                str = ((Homework) mItem).getTitle();

            } else if (mItem instanceof Exam) {
                str = ((Exam) mItem).getTitle();

            } else if (mItem instanceof Reminder) {
                str = ((Reminder) mItem).getTitle();

            }

            return str;
        }

        /**
         * Subject for homework and exams and notes for reminders, each replaced by a generic
         * localized label when null or empty.
         */
        String getSubtitle(@NonNull Context context) {
            String str = "";

            if (mItem instanceof Homework) {
                str = ((Homework) mItem).getSubject();

                if (str == null || str.isEmpty()) {
                    str = context.getString(R.string.label_homework_sing);
                }

            } else if (mItem instanceof Exam) {
                str = ((Exam) mItem).getSubject();

                if (str == null || str.isEmpty()) {
                    str = context.getString(R.string.label_exam);
                }

            } else if (mItem instanceof Reminder) {
                str = ((Reminder) mItem).getNotes();

                if (str == null || str.isEmpty()) {
                    str = context.getString(R.string.label_event);
                }
            }

            return str;
        }

        int getColor() {
            return mColor;
        }


    }

    static class ListItemSchedule extends ListItem {

        private ClassesColorView.Item[] mItems;
        private int mDayOfWeek;
        private String mTitle, mSubtitle;

        /**
         * Merges one day's entries into a single row. The title joins subject labels in list
         * order, and the subtitle spans the earliest start to the latest end: entries from 480 to
         * 540 and from 600 to 660 give 480 to 660. The mode and day of week are taken from the
         * last entry, and the day is -1 when that entry has no day.
         */
        ListItemSchedule(@NonNull Context context, @NonNull ArrayList<TimetableEntry> entries,
                long time, boolean isHeader, @NonNull Locale locale) {

            super(time, isHeader);

            int minStart = Integer.MAX_VALUE;
            int maxEnd = 0;
            TimetableEntry.Mode mode = TimetableEntry.Mode.TIME;

            mItems = new ClassesColorView.Item[entries.size()];

            TimetableEntry entry;
            DateUtils.Day day;

            for (int i = 0; i < entries.size(); i++) {
                entry = entries.get(i);
                mItems[i] = new ClassesColorView.Item(entry.getSubject(), entry.getColor());

                day = entry.getDay();
                mDayOfWeek = day != null ? day.toInteger() : -1;
                minStart = Math.min(minStart, entry.getStart());
                maxEnd = Math.max(maxEnd, entry.getEnd());
                mode = entry.getMode();
            }

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mItems.length; i++) {
                builder.append(mItems[i].getLabel());

                if (i + 1 < mItems.length) {
                    builder.append(", ");
                }

            }

            mTitle = builder.toString();

            // A temporary entry built only to hold the combined span, so the period formatter can
            // be reused for it.
            entry = new TimetableEntry.Builder().start(minStart).end(maxEnd).mode(mode).build();
            mSubtitle = TimetableUtils.getFormattedPeriod(context, entry, locale);
        }

        @Override
        int getRowType() {
            return ROW_ITEM_SCHEDULE;
        }

        String getTitle() {
            return mTitle;
        }

        String getSubtitle() {
            return mSubtitle;
        }

        int getDayOfWeek() {
            return mDayOfWeek;
        }

        ClassesColorView.Item[] getItems() {
            return mItems;
        }
    }

    private static class ListItemFooter extends ListObject {

        @Override
        int getRowType() {
            return ROW_ITEM_FOOTER;
        }
    }

    private static class ListEmpty extends ListObject {

        @Override
        int getRowType() {
            return ROW_EMPTY;
        }
    }

    /**
     * Base type of every row in the home list, each kind answering with one of the ROW_ codes.
     */
    static abstract class ListObject {

        abstract int getRowType();
    }

}
