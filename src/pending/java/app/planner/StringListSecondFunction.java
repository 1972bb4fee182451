/*
 * Stateless adapter that casts a String and a list, in that order, and forwards them to
 * LessonViewModel.findCollaborativeLesson.
 */
package app.planner;

import app.functions.BinaryFunction;

import java.util.List;

public final class StringListSecondFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return LessonViewModel.findCollaborativeLesson((String) first, (List) second);
    }
}
