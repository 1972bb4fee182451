/*
 * Holds one calendar row: its month and year, the column of its first day, and the first and last
 * day numbers it shows.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3;

public class Week {

    protected int month, year;
    protected int start;
    protected int first, last;

    public Week(int month, int year, int start, int first, int last) {
        this.month = month;
        this.year = year;
        this.start = start;
        this.first = first;
        this.last = last;
    }

    /**
     * Column of the last day; for example, start 2, first 1 and last 5 give 6.
     */
    public int end(){
        return start + (last - first);
    }
}
