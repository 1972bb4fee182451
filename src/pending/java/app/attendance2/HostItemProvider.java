/*
 * A no-argument Function0 that, each time it is invoked, returns
 * CategorySelectionBottomSheetFragment.selectCategoryContent for the fragment and AttendanceStatus
 * fixed at construction, so every call uses the same pair.
 */
package app.attendance2;

import app.planner.data.Attendance;
import kotlin.jvm.functions.Function0;

public final class HostItemProvider implements Function0 {
    public final CategorySelectionBottomSheetFragment host;
    public final Attendance.AttendanceStatus item;

    public HostItemProvider(CategorySelectionBottomSheetFragment host, Attendance.AttendanceStatus item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        return CategorySelectionBottomSheetFragment.selectCategoryContent(this.host, this.item);
    }
}
