/*
 * Returns whatever LessonOccurrenceCommitFragment.provideViewModelFactory gives for the captured
 * fragment, on each invoke. The adapter keeps no copy, so repeated calls repeat the call.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment;

import kotlin.jvm.functions.Function0;

public final class LessonOccurrenceFactorySupplierAdapter implements Function0 {
   public final LessonOccurrenceCommitFragment fragment;

   public LessonOccurrenceFactorySupplierAdapter(LessonOccurrenceCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      return LessonOccurrenceCommitFragment.provideViewModelFactory(this.fragment);
   }
}
