/*
 * A CountCallback adapter for LessonOccurrenceCustomRepeatFragment.o2. The argument is cast to
 * Long before the call, and o2's result becomes the callback's result. A non-Long argument fails
 * with ClassCastException.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

import app.functions.CountCallback;

public final class CustomRepeatLongFunction implements CountCallback {
  public final LessonOccurrenceCustomRepeatFragment fragment;

  public CustomRepeatLongFunction(final LessonOccurrenceCustomRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceCustomRepeatFragment.o2(this.fragment, (Long)value);
  }
}
