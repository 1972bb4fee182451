/*
 * Casts the input to Grade and returns the result of GradeViewModel.getGradeValue for that grade.
 */
package app.planner;

import app.functions.CountCallback;
import app.planner.data.Grade;

public final class HolderMapper implements CountCallback {
    @Override
    public final Object invoke(Object grade) {
        return GradeViewModel.getGradeValue((Grade) grade);
    }
}
