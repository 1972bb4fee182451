/*
 * Casts the argument to ExamItem and hands it, with the captured fragment, to
 * HomeworkCommitFragment.onTypeSelected, returning whatever that method produces.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import app.model.ExamItem;
import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkTypeSelectionAdapter implements CountCallback {
   public final HomeworkCommitFragment fragment;

   public HomeworkTypeSelectionAdapter(HomeworkCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object item) {
      return HomeworkCommitFragment.onTypeSelected(this.fragment, (ExamItem)item);
   }
}
