/*
 * Forwards a LessonOccurrence to LessonOccurrenceCommitFragment.onOccurrenceClick with the
 * fragment captured at construction and returns the result. Any other argument type throws
 * ClassCastException, while null passes the cast.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class LessonOccurrenceSelectionAdapter implements CountCallback {
   public final LessonOccurrenceCommitFragment fragment;

   public LessonOccurrenceSelectionAdapter(LessonOccurrenceCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object occurrence) {
      return LessonOccurrenceCommitFragment.onOccurrenceClick(this.fragment, (LessonOccurrence)occurrence);
   }
}
