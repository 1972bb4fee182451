/*
 * Casts the incoming argument to String and hands it, with the captured fragment, to
 * BaseCommitFragment.handleTitle, returning whatever that method gives back.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFragmentStringLookupAdapter implements CountCallback {
   public final BaseCommitFragment fragment;

   public CommitFragmentStringLookupAdapter(BaseCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object title) {
      return BaseCommitFragment.handleTitle(this.fragment, (String)title);
   }
}
