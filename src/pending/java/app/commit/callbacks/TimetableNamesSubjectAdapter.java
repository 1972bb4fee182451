/*
 * Casts its argument to ExamItem and hands it, with the captured fragment, to
 * TimetableNamesCommitFragment.onItemSelected, returning whatever that method produces to the
 * caller.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import app.model.ExamItem;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

public final class TimetableNamesSubjectAdapter implements CountCallback {
   public final TimetableNamesCommitFragment fragment;

   public TimetableNamesSubjectAdapter(TimetableNamesCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object item) {
      return TimetableNamesCommitFragment.onItemSelected(this.fragment, (ExamItem)item);
   }
}
