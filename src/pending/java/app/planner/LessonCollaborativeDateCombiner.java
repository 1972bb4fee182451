package app.planner;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson;
import zalbevik.android.gradehelper.realm.Lesson;

import java.time.LocalDate;

/**
 * Three-argument callback that casts its inputs to Lesson, CollaborativeLesson and LocalDate, in
 * that order, and returns LessonViewModel.createLessonWithDate's result.
 */
public final class LessonCollaborativeDateCombiner implements TernaryFunction {
    @Override
    public final Object invoke(Object lesson, Object collaborativeLesson, Object localDate) {
        // Each argument has its own type, so a caller that passes them out of order fails at the
        // first mismatched cast.
        return LessonViewModel.createLessonWithDate((Lesson) lesson, (CollaborativeLesson) collaborativeLesson, (LocalDate) localDate);
    }
}
