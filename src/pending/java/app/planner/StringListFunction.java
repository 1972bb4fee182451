/*
 * Stateless adapter that casts a String and a list, in that order, and forwards them to
 * LessonEditViewModel.pairIdWithList.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class StringListFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return LessonEditViewModel.pairIdWithList((String) first, (List) second);
    }
}
