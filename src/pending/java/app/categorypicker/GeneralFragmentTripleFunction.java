/*
 * A three-argument function that captures a request code, a ProgressDialog and a CountCallback. On
 * invoke it casts its arguments to ProgressDialog, Integer and CharSequence, passes all six values
 * to LessonOccurrenceGeneralFragment.E2, and returns E2's result.
 */
package app.categorypicker;

import app.dialog.ProgressDialog;

import app.functions.CountCallback;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentTripleFunction implements TernaryFunction {
  public final int requestCode;

  public final ProgressDialog state;

  public final CountCallback callback;

  public GeneralFragmentTripleFunction(final int requestCode,
      final ProgressDialog state,
      final CountCallback callback) {
    this.requestCode = requestCode;
    this.state = state;
    this.callback = callback;
  }

  @Override
  public final Object invoke(Object dialog, Object index, Object text) {
    return LessonOccurrenceGeneralFragment.E2(this.requestCode, this.state, this.callback, (ProgressDialog)dialog, (Integer)index, (CharSequence)text);
  }
}
