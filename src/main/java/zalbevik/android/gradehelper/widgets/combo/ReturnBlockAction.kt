package zalbevik.android.gradehelper.widgets.combo

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo

// Replaces the stored widget state with the given one
internal class ReturnBlockAction(private val info: TimetableUpcomingClassInfo): suspend(TimetableUpcomingClassInfo) -> TimetableUpcomingClassInfo {
    /**
     * The current state p1 is ignored, so each update fully overwrites it.
     */
    override suspend fun invoke(p1: TimetableUpcomingClassInfo): TimetableUpcomingClassInfo {
        return info
    }
}
