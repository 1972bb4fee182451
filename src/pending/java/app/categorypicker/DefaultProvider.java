/*
 * A stateless function that returns LessonOccurrenceBottomSheetFragment.N2() on every invoke.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

public final class DefaultProvider implements Function0 {
  @Override
  public final Object invoke() {
    return LessonOccurrenceBottomSheetFragment.N2();
  }
}
