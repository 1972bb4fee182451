/*
 * Takes no input and returns LessonOccurrenceCommitFragment.onNewOccurrenceClick applied to the
 * captured fragment, calling it each time invoke runs.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment;

import kotlin.jvm.functions.Function0;

public final class LessonOccurrenceSupplierAdapter implements Function0 {
   public final LessonOccurrenceCommitFragment fragment;

   public LessonOccurrenceSupplierAdapter(LessonOccurrenceCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      return LessonOccurrenceCommitFragment.onNewOccurrenceClick(this.fragment);
   }
}
