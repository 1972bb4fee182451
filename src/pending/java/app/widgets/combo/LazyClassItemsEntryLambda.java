/*
 * Single-argument cn.k_2 callback that casts its scope argument to k5.p_2 and hands it, with the
 * class info captured at construction, to TimetableComboWidget.lazyClassItemsEntry.
 */
package app.widgets.combo;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

public final class LazyClassItemsEntryLambda implements cn.k_2 {
    public final TimetableUpcomingClassInfo.Available available;

    @Override
    public final Object invoke(Object scope) {
        return TimetableComboWidget.lazyClassItemsEntry(this.available, (k5.p_2) scope);
    }

    public LazyClassItemsEntryLambda(TimetableUpcomingClassInfo.Available available) {
        this.available = available;
    }
}
