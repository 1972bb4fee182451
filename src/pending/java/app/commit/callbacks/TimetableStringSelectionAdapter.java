/*
 * Casts the argument to String and calls TimetableCommitFragment.setNameText with the captured
 * fragment, returning that method's result to the caller.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableStringSelectionAdapter implements CountCallback {
   public final TimetableCommitFragment fragment;

   public TimetableStringSelectionAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object text) {
      return TimetableCommitFragment.setNameText(this.fragment, (String)text);
   }
}
