package zalbevik.android.gradehelper.Timetable.Layout;

import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.Utilities.DateUtils;

import java.util.ArrayList;

class TimetableItem {

    /**
     * Weight starts at 1, and subindex stays -1 until setSubindex is called.
     */
    private int weight = 1;
    private int subindex = -1;

    private int id;
    private long start;
    private long end;
    private String subject;
    private String location;
    private int color;
    private int column;

    TimetableItem(TimetableEntry entry) throws Exception {
        id = entry.getId();
        start = entry.getStart();
        end = entry.getEnd();
        subject = entry.getSubject();
        location = entry.getLocation();
        color = entry.getColor();

        DateUtils.Day day = entry.getDay();
        // When the entry has no day, column keeps its default of 0, the same column as day 1.
        if (day != null)
            column = day.toInteger() - 1;

    }

    /**
     * The intervals are treated as half-open, so one item ending exactly when another starts does
     * not count as overlapping. Items in different columns never overlap.
     */
    private boolean intersects(TimetableItem item) {
        if (item.column != column)
            return false;
        else {
            long start = Math.max(this.start, item.start);
            long end = Math.min(this.end, item.end);
            return start < end;
        }
    }

    /**
     * Start is measured in minutes from the top of the grid. With start 120 and hours 12, the
     * factor is 120/720 ≈ 0.167.
     */
    float getStartFactor(int hours) {
        return (float) start / (float) (hours * 60f);
    }

    float getHeightFactor(int hours) {
        return (float) (end - start) / (float) (hours * 60f);
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    void setSubindex(int subindex) {
        this.subindex = subindex;
    }

    int getSubindex() {
        return subindex;
    }

    int getColumn() {
        return column;
    }

    public int getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getSubject() {
        return subject;
    }

    public String getLocation() {
        return location;
    }

    public int getColor() {
        return color;
    }

    static TimetableItem[] intersects(TimetableItem item, ArrayList<TimetableItem> itemList) {
        ArrayList<TimetableItem> intersectedItems = new ArrayList<>();
        for (TimetableItem e : itemList) {
            // equals is not overridden, so only the same instance is skipped. A separate item with
            // identical times is still reported.
            if (!item.equals(e)) {
                if (item.intersects(e)) {
                    intersectedItems.add(e);
                }
            }
        }
        return intersectedItems.toArray(new TimetableItem[intersectedItems.size()]);
    }

}
