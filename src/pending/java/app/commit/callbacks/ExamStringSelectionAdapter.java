/*
 * Casts the argument to String and forwards it, with the captured fragment, to
 * ExamCommitFragment.onTitleChanged, returning that method's result to whoever invoked the
 * callback.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamStringSelectionAdapter implements CountCallback {
   public final ExamCommitFragment fragment;

   public ExamStringSelectionAdapter(ExamCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object title) {
      return ExamCommitFragment.onTitleChanged(this.fragment, (String)title);
   }
}
