/*
 * Returns BaseCommitFragment.createViewModel for the captured fragment. The method is called
 * afresh on each invoke, and this adapter keeps no copy of the result.
 */
package app.commit.callbacks;

import kotlin.jvm.functions.Function0;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFragmentStateSupplierAdapter implements Function0 {
   public final BaseCommitFragment fragment;

   public CommitFragmentStateSupplierAdapter(BaseCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      return BaseCommitFragment.createViewModel(this.fragment);
   }
}
