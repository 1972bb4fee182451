/*
 * Captures a Timetable, two booleans, a long timeout, two CountCallbacks, a ListItemPosition and
 * two ints. Each two-argument call forwards all nine to TimetableViewsKt.TimetableItem and returns
 * the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import app.functions.CountCallback;
import cardstyle.ListItemPosition;
import zalbevik.android.gradehelper.realm.Timetable;
import runtime.Composer;

public final class TimetableStateLambda implements BinaryFunction {
    public final Timetable timetable;
    public final boolean flag;
    public final boolean enabled;
    public final long timeout;
    /**
     * onFirst and onSecond are kept apart only by position; they reach TimetableItem in the same
     * order they were given.
     */
    public final CountCallback onFirst;
    public final CountCallback onSecond;
    public final ListItemPosition sorter;
    public final int first;
    public final int second;

    public TimetableStateLambda(Timetable timetable, boolean flag, boolean enabled, long timeout, CountCallback onFirst, CountCallback onSecond, ListItemPosition sorter, int first, int second) {
        this.timetable = timetable;
        this.flag = flag;
        this.enabled = enabled;
        this.timeout = timeout;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.sorter = sorter;
        this.first = first;
        this.second = second;
    }

    /**
     * The order is timetable, flag, enabled, timeout, onFirst, onSecond, sorter, first, second,
     * then the cast composer and changed values. Swapping flag and enabled at construction swaps
     * their meaning in the call.
     */
    public final Object invoke(Object composer, Object changed) {
        return TimetableViewsKt.TimetableItem(this.timetable, this.flag, this.enabled, this.timeout, this.onFirst, this.onSecond, this.sorter, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
