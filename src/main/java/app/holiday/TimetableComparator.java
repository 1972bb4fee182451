package app.holiday;

import kotlin.comparisons.ComparisonsKt;

import zalbevik.android.gradehelper.realm.Timetable;

import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;

// Orders lessons by the value that the timetable's entry mode selects
public final class TimetableComparator implements Comparator {
    final Timetable timetable;

    public TimetableComparator(Timetable timetable) {
        this.timetable = timetable;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Lesson2 lesson = (Lesson2) obj;
        int ordinal = this.timetable.getTimeFormat().ordinal();
        Long l = null;
        // Case 1 keys on start time and case 2 on start period widened to long. Any other mapping
        // throws NoWhenBranchMatchedException.
        // HOUR is ordinal 0, PERIOD ordinal 1
        switch (ordinal + 1) {
            case 1:
                l = lesson.getStartTime();
                break;
            case 2:
                Integer k = lesson.getStartPeriod();
                // A missing period leaves the key null rather than treating it as zero.
                if (k != null) {
                    l = (long) k.intValue();
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Lesson2 lesson2 = (Lesson2) obj2;
        Long l2 = null;
        // The mode is read the same way for both lessons, so start times are never compared with
        // periods.
        switch (this.timetable.getTimeFormat().ordinal() + 1) {
            case 1:
                l2 = lesson2.getStartTime();
                break;
            case 2:
                Integer k2 = lesson2.getStartPeriod();
                if (k2 != null) {
                    l2 = (long) k2.intValue();
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return ComparisonsKt.compareValues(l, l2);
    }
}
