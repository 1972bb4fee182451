/*
 * Supplies a value on demand by calling BaseCommitFragment.getDefaultState on the captured
 * fragment. The call runs each time invoke runs, and nothing is cached here.
 */
package app.commit.callbacks;

import kotlin.jvm.functions.Function0;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFragmentDefaultStateSupplierAdapter implements Function0 {
   public final BaseCommitFragment fragment;

   public CommitFragmentDefaultStateSupplierAdapter(BaseCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      return BaseCommitFragment.getDefaultState(this.fragment);
   }
}
