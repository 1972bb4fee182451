/*
 * Casts the argument to LessonOccurrence and calls
 * LessonOccurrenceCommitFragment.onOccurrenceCommit with the captured fragment, returning its
 * result. The click adapter for the same type calls onOccurrenceClick instead.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class LessonOccurrenceEntrySelectionAdapter implements CountCallback {
   public final LessonOccurrenceCommitFragment fragment;

   public LessonOccurrenceEntrySelectionAdapter(LessonOccurrenceCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object occurrence) {
      return LessonOccurrenceCommitFragment.onOccurrenceCommit(this.fragment, (LessonOccurrence)occurrence);
   }
}
