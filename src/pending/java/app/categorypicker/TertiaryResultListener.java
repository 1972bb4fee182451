/*
 * Passes each result key and Bundle, plus the LessonOccurrenceBottomSheetFragment captured at
 * construction, to the static LessonOccurrenceBottomSheetFragment.Q2. The listener holds no other
 * state.
 */
package app.categorypicker;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class TertiaryResultListener implements BundleResultListener {
  public final LessonOccurrenceBottomSheetFragment host;

  public TertiaryResultListener(final LessonOccurrenceBottomSheetFragment host) {
    this.host = host;
  }

  @Override
  public final void onResult(String requestKey, Bundle bundle) {
    LessonOccurrenceBottomSheetFragment.Q2(this.host, requestKey, bundle);
  }
}
