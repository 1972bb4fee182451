/*
 * Sends each bundle result it receives to ExamCommitFragment.onDetailsResult along with the
 * fragment captured at construction. It keeps no state beyond that fragment reference.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamDetailsResultAdapter implements BundleResultListener {
   public final ExamCommitFragment fragment;

   public ExamDetailsResultAdapter(ExamCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBundleResult(String requestKey, Bundle result) {
      ExamCommitFragment.onDetailsResult(this.fragment, requestKey, result);
   }
}
