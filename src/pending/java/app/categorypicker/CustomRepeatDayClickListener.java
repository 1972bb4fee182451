/*
 * A click listener tied to one weekday. Each instance stores a fragment and a DayOfWeek, and a
 * click calls LessonOccurrenceCustomRepeatFragment.l2 with both plus the clicked view.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

import j$.time.DayOfWeek;

public final class CustomRepeatDayClickListener implements View.OnClickListener {
  public final LessonOccurrenceCustomRepeatFragment fragment;

  /**
   * The day passed along with every click; it stays the same for the life of this listener.
   */
  public final DayOfWeek day;

  public CustomRepeatDayClickListener(final LessonOccurrenceCustomRepeatFragment fragment,
      final DayOfWeek day) {
    this.fragment = fragment;
    this.day = day;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceCustomRepeatFragment.l2(this.fragment, this.day, view);
  }
}
