/*
 * Single-argument cn.k_2 callback that casts the incoming scope to k5.p_2 and calls
 * TimetableComboWidget.lazyUpcomingItemsEntry with the captured class info and id placed before
 * it.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class LazyUpcomingItemsEntryLambda implements cn.k_2 {
    public final TimetableUpcomingClassInfo.Available available;
    public final long id;

    @Override
    public final Object invoke(Object scope) {
        return TimetableComboWidget.lazyUpcomingItemsEntry(this.available, this.id, (k5.p_2) scope);
    }

    public LazyUpcomingItemsEntryLambda(TimetableUpcomingClassInfo.Available available, long id) {
        this.available = available;
        this.id = id;
    }
}
