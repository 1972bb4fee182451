/*
 * A zero-argument function that returns LessonOccurrenceBottomSheetFragment.R2 for the captured
 * fragment. R2 runs anew on every invoke.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

public final class ProviderFunction implements Function0 {
  public final LessonOccurrenceBottomSheetFragment host;

  public ProviderFunction(final LessonOccurrenceBottomSheetFragment host) {
    this.host = host;
  }

  @Override
  public final Object invoke() {
    return LessonOccurrenceBottomSheetFragment.R2(this.host);
  }
}
