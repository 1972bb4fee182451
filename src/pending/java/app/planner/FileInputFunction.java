/*
 * Maps an ExamItem to the value that LessonEditViewModel.lessonIdOfExam returns for it.
 */
package app.planner;

import app.functions.CountCallback;
import app.timetable.model.ExamItem;

public final class FileInputFunction implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return LessonEditViewModel.lessonIdOfExam((ExamItem) obj);
    }
}
