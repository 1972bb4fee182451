/*
 * Routes a request key and result bundle to ExamCommitFragment.onDeleteResult for the captured
 * fragment. The key is not checked here, so the fragment method sees every delivery.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamDeleteResultAdapter implements BundleResultListener {
   public final ExamCommitFragment fragment;

   public ExamDeleteResultAdapter(ExamCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBundleResult(String requestKey, Bundle result) {
      ExamCommitFragment.onDeleteResult(this.fragment, requestKey, result);
   }
}
