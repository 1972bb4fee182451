/*
 * Casts the input to Grade and returns GradeViewModel.getSubject's result for it.
 */
package app.planner;

import app.functions.CountCallback;
import app.planner.data.Grade;

public final class HolderMapper2 implements CountCallback {
    @Override
    public final Object invoke(Object grade) {
        return GradeViewModel.getSubject((Grade) grade);
    }
}
