/*
 * Function0 that calls TimetableInsertBottomSheet.buildViewModelFactory for the bound bottom sheet
 * on demand; nothing is cached, so every invoke calls it again.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class LessonSupplierD implements Function0 {
    public final /* synthetic */ TimetableInsertBottomSheet bottomSheet;

    public /* synthetic */ LessonSupplierD(TimetableInsertBottomSheet timetableInsertBottomSheet) {
        this.bottomSheet = timetableInsertBottomSheet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TimetableInsertBottomSheet.buildViewModelFactory(this.bottomSheet);
    }
}
