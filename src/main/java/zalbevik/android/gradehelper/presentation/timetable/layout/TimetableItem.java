/*
 * Holds one lesson's placement in a timetable grid: its start and end in minutes, column, display
 * subject, room and color, plus weight and subindex values set from outside. The constructor
 * derives the minutes from either period numbers or times. getStartFactor and getHeightFactor
 * scale them to fractions of a span of hours. The static intersects collects the items in the same
 * column whose ranges overlap a given one.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout;

import app.holiday.Lesson2;
import zalbevik.android.gradehelper.realm.Lesson;
import zalbevik.android.gradehelper.realm.Timetable;

import java.util.ArrayList;

public class TimetableItem {

    /**
     * weight starts at 1 and subindex at -1 until the setters assign them.
     */
    private int weight = 1;
    private int subindex = -1;

    private Lesson2 lesson;
    private long start;
    private long end;
    private String subject;
    private String location;
    private int color;
    private int column;

    /**
     * Periods are laid out as rows of sixty minutes: period 2 starts at 60 and ends at 120. A lesson
     * without a start in the layout's format throws and is left out.
     */
    TimetableItem(Lesson2 entry, int column, Timetable.TimeFormat mode) throws Exception {
        lesson = entry;
        if (mode == Timetable.TimeFormat.PERIOD) {
            int first = entry.getStartPeriod();
            start = (first - 1) * 60L;
            // With no end period the lesson fills only its start period, so start period 3 gives
            // the range 120 to 180.
            end = (entry.getEndPeriod() != null ? entry.getEndPeriod() : first) * 60L;
        } else {
            start = entry.getStartTime();
            // A missing end time makes the item last sixty minutes from its start.
            end = entry.getEndTime() != null ? entry.getEndTime() : start + 60;
        }
        Lesson l = entry.getLesson();
        // Subject name and color take precedence over the lesson's own title and color, and when
        // neither color is set the fixed fallback color is used.
        subject = l.getSubject() != null ? l.getSubject().getName() : l.getTitle();
        location = l.getRoom();
        color = l.getSubject() != null ? l.getSubject().getColor() : (l.getColor() != null ? l.getColor() : 0xff757575);
        this.column = column;
    }

    private boolean intersects(TimetableItem item) {
        if (item.column != column)
            return false;
        else {
            // The ranges are half-open, so items at 60–120 and 120–180 only touch: max 120 < min
            // 120 is false and they do not intersect.
            long start = Math.max(this.start, item.start);
            long end = Math.min(this.end, item.end);
            return start < end;
        }
    }

    float getStartFactor(int hours) {
        // Gives the fraction of the visible span, so a start of 90 with hours 3 gives 90/180 =
        // 0.5.
        return (float) start / (hours * 60f);
    }

    float getHeightFactor(int hours) {
        return (float) (end - start) / (hours * 60f);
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

    public Lesson2 getLesson() {
        return lesson;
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
            // equals is not overridden here, so this skips only the very same object, which lets
            // the list contain item itself.
            if (!item.equals(e)) {
                if (item.intersects(e)) {
                    intersectedItems.add(e);
                }
            }
        }
        // Returns an empty array, not null, when nothing overlaps.
        return intersectedItems.toArray(new TimetableItem[intersectedItems.size()]);
    }

}
