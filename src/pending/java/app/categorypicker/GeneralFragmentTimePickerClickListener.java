/*
 * A click listener built from a CountCallback and a d_2 from the Material timepicker package. On
 * click it passes both, plus the view, to LessonOccurrenceGeneralFragment.y2. It holds no fragment
 * instance, only the callback and the picker.
 */
package app.categorypicker;

import android.view.View;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import com.google.android.material.timepicker.d_2;

public final class GeneralFragmentTimePickerClickListener implements View.OnClickListener {
  public final CountCallback callback;

  public final d_2 picker;

  public GeneralFragmentTimePickerClickListener(final CountCallback callback,
      final d_2 picker) {
    this.callback = callback;
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceGeneralFragment.y2(this.callback, this.picker, view);
  }
}
