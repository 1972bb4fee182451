/*
 * A BundleResultListener that hands each request key and Bundle, together with the captured
 * LessonOccurrenceBottomSheetFragment, to that class's static M2, keeping result handling inside
 * the fragment class.
 */
package app.categorypicker;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class SecondaryResultListener implements BundleResultListener {
  public final LessonOccurrenceBottomSheetFragment host;

  public SecondaryResultListener(final LessonOccurrenceBottomSheetFragment host) {
    this.host = host;
  }

  @Override
  public final void onResult(String requestKey, Bundle bundle) {
    LessonOccurrenceBottomSheetFragment.M2(this.host, requestKey, bundle);
  }
}
