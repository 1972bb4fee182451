/*
 * Hands each request key and bundle to ExamCommitFragment.onSaveResult with the captured fragment.
 * It mirrors the other Exam result adapters and differs only in the method it calls.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamSaveResultAdapter implements BundleResultListener {
   public final ExamCommitFragment fragment;

   public ExamSaveResultAdapter(ExamCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBundleResult(String requestKey, Bundle result) {
      ExamCommitFragment.onSaveResult(this.fragment, requestKey, result);
   }
}
