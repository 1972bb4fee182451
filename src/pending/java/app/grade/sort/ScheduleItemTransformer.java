package app.grade.sort;

import app.functions.p_2;

import y0.o_2;

/**
 * Stateless; a wrong argument type throws ClassCastException at the cast.
 */
public final class ScheduleItemTransformer implements p_2 {
    @Override public final Object invoke(Object p0, Object p1, Object p2) {
        return SortSheetComposables.sortSheetContent((t.e_2) p0, (o_2) p1, ((Integer) p2));
    }
}
