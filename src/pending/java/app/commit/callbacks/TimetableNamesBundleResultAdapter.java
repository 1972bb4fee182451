package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

/**
 * Forwards every fragment result, whatever its request key, to the names fragment. The same Bundle
 * reference is passed on.
 */
public final class TimetableNamesBundleResultAdapter implements BundleResultListener {
   public final TimetableNamesCommitFragment fragment;

   public TimetableNamesBundleResultAdapter(TimetableNamesCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBundleResult(String requestKey, Bundle result) {
      TimetableNamesCommitFragment.onFragmentResult(this.fragment, requestKey, result);
   }
}
