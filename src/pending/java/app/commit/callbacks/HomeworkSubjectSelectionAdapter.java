/*
 * Forwards a chosen Subject to HomeworkCommitFragment.onSubjectSelected for the captured fragment
 * and returns its result. The cast throws ClassCastException if the caller supplies any other
 * type.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;
import zalbevik.android.gradehelper.realm.Subject;

public final class HomeworkSubjectSelectionAdapter implements CountCallback {
   public final HomeworkCommitFragment fragment;

   public HomeworkSubjectSelectionAdapter(HomeworkCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object subject) {
      return HomeworkCommitFragment.onSubjectSelected(this.fragment, (Subject)subject);
   }
}
