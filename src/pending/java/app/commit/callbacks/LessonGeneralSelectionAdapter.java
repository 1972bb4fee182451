/*
 * Casts its argument to TimetableAndOccurrence and hands it with the captured fragment to
 * LessonGeneralCommitFragment.onTimetableOccurrence, returning that method's result. A wrong
 * argument type fails with ClassCastException before the call.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;
import app.planner.TimetableAndOccurrence;

public final class LessonGeneralSelectionAdapter implements CountCallback {
   public final LessonGeneralCommitFragment fragment;

   public LessonGeneralSelectionAdapter(LessonGeneralCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object timetableAndOccurrence) {
      return LessonGeneralCommitFragment.onTimetableOccurrence(this.fragment, (TimetableAndOccurrence)timetableAndOccurrence);
   }
}
