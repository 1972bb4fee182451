/*
 * A BundleResultListener that passes each request key and result Bundle, along with the captured
 * LessonOccurrenceBottomSheetFragment, to that class's static S2. Nothing is returned to the
 * caller.
 */
package app.categorypicker;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class PrimaryResultListener implements BundleResultListener {
  public final LessonOccurrenceBottomSheetFragment host;

  public PrimaryResultListener(final LessonOccurrenceBottomSheetFragment host) {
    this.host = host;
  }

  @Override
  public final void onResult(String requestKey, Bundle bundle) {
    LessonOccurrenceBottomSheetFragment.S2(this.host, requestKey, bundle);
  }
}
