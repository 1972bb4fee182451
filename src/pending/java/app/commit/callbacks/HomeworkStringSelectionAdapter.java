/*
 * Passes a String to HomeworkCommitFragment.onTitleChanged along with the fragment captured at
 * construction and returns that call's result. The argument is cast, not converted.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkStringSelectionAdapter implements CountCallback {
   public final HomeworkCommitFragment fragment;

   public HomeworkStringSelectionAdapter(HomeworkCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object title) {
      return HomeworkCommitFragment.onTitleChanged(this.fragment, (String)title);
   }
}
