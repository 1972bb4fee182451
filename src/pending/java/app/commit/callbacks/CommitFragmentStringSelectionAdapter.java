/*
 * Casts the argument to String and forwards it with the captured fragment to
 * BaseCommitFragment.handleText, returning that call's result. A non-String argument throws
 * ClassCastException.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFragmentStringSelectionAdapter implements CountCallback {
   public final BaseCommitFragment fragment;

   public CommitFragmentStringSelectionAdapter(BaseCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object text) {
      return BaseCommitFragment.handleText(this.fragment, (String)text);
   }
}
