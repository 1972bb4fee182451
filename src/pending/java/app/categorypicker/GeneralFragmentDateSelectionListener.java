/*
 * Implements n_2's callback a by forwarding the raw selection object and a stored CountCallback to
 * LessonOccurrenceGeneralFragment.p2. No fragment reference is kept, only the callback.
 */
package app.categorypicker;

import app.functions.CountCallback;

import com.google.android.material.datepicker.n_2;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentDateSelectionListener implements n_2 {
  public final CountCallback callback;

  public GeneralFragmentDateSelectionListener(final CountCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void a(Object selection) {
    LessonOccurrenceGeneralFragment.p2(this.callback, selection);
  }
}
