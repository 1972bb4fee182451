/*
 * Delivers a TimetableAndOccurrences value to LessonGeneralCommitFragment.onTimetablesOccurrences
 * together with the captured fragment, and returns that call's result. It takes the plural type,
 * unlike the single-occurrence adapter.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;
import app.planner.TimetableAndOccurrences;

public final class LessonGeneralWeekAdapter implements CountCallback {
   public final LessonGeneralCommitFragment fragment;

   public LessonGeneralWeekAdapter(LessonGeneralCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object timetableAndOccurrences) {
      return LessonGeneralCommitFragment.onTimetablesOccurrences(this.fragment, (TimetableAndOccurrences)timetableAndOccurrences);
   }
}
