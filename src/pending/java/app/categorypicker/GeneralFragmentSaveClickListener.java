/*
 * On each click, invokes LessonOccurrenceGeneralFragment.x2 with the captured fragment and the
 * clicked view. Any decision about what the click does is made inside x2.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentSaveClickListener implements View.OnClickListener {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentSaveClickListener(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceGeneralFragment.x2(this.fragment, view);
  }
}
