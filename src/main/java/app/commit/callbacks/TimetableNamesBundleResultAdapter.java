/*
 * Routes each fragment result to the static TimetableNamesCommitFragment.onFragmentResult, passing
 * the fragment captured at construction with the request key and bundle. The key is not checked
 * here, so every result this listener is registered for reaches the fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

public final class TimetableNamesBundleResultAdapter implements FragmentResultListener {
   public final TimetableNamesCommitFragment fragment;

   public TimetableNamesBundleResultAdapter(TimetableNamesCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFragmentResult(String requestKey, Bundle result) {
      TimetableNamesCommitFragment.onFragmentResult(this.fragment, requestKey, result);
   }
}
