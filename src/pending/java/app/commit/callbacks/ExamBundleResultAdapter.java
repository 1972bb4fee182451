/*
 * Delivers each bundle result to ExamCommitFragment.onCommitResult with the fragment captured at
 * construction. The request key and bundle pass through untouched, and nothing is returned.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamBundleResultAdapter implements BundleResultListener {
   public final ExamCommitFragment fragment;

   public ExamBundleResultAdapter(ExamCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBundleResult(String requestKey, Bundle result) {
      ExamCommitFragment.onCommitResult(this.fragment, requestKey, result);
   }
}
