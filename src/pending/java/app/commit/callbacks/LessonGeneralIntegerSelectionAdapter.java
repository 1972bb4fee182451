/*
 * Casts the argument to Integer and passes it with the captured fragment to
 * LessonGeneralCommitFragment.onIntegerSelected, returning that method's result to the caller.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralIntegerSelectionAdapter implements CountCallback {
   public final LessonGeneralCommitFragment fragment;

   public LessonGeneralIntegerSelectionAdapter(LessonGeneralCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object value) {
      return LessonGeneralCommitFragment.onIntegerSelected(this.fragment, (Integer)value);
   }
}
