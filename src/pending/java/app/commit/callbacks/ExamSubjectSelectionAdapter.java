/*
 * Casts the incoming object to Subject and passes it with the captured fragment to
 * ExamCommitFragment.onSubjectSelected. A null subject passes the cast and reaches the fragment
 * method as null.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;
import zalbevik.android.gradehelper.realm.Subject;

public final class ExamSubjectSelectionAdapter implements CountCallback {
   public final ExamCommitFragment fragment;

   public ExamSubjectSelectionAdapter(ExamCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object subject) {
      return ExamCommitFragment.onSubjectSelected(this.fragment, (Subject)subject);
   }
}
