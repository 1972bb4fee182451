/*
 * Casts a LocalTime and an Integer, in that order, and returns the result of
 * ExamViewModel.createSlot for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import java.time.LocalTime;

public final class TimeIndexMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object selectedTime, Object selectedOffset) {
        return ExamViewModel.createSlot((LocalTime) selectedTime, (Integer) selectedOffset);
    }
}
