/*
 * Bridges n_2's callback a to LessonOccurrenceCustomRepeatFragment.p2, passing the stored
 * CountCallback and the selection as a plain Object. Any conversion of the selection is left to
 * p2.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

import app.functions.CountCallback;

import com.google.android.material.datepicker.n_2;

public final class CustomRepeatDateSelectionListener implements n_2 {
  public final CountCallback callback;

  public CustomRepeatDateSelectionListener(final CountCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void a(Object selection) {
    LessonOccurrenceCustomRepeatFragment.p2(this.callback, selection);
  }
}
