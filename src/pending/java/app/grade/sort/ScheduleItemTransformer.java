/*
 * Stateless three-argument callback that casts its arguments to an AnimatedVisibilityScope, a
 * Composer and an Integer for SortSheetComposables.sortSheetContent.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

public final class ScheduleItemTransformer implements Function3 {
    @Override public final Object invoke(Object p0, Object p1, Object p2) {
        return SortSheetComposables.sortSheetContent((androidx.compose.animation.AnimatedVisibilityScope) p0, (Composer) p1, ((Integer) p2));
    }
}
