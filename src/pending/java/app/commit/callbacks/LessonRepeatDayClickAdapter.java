/*
 * Binds one DayOfWeek to a click listener. On each click it calls
 * LessonCustomRepeatCommitFragment.onWeekdayClickedListener with the fragment, that day and the
 * clicked view.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

import j$.time.DayOfWeek;

public final class LessonRepeatDayClickAdapter implements View.OnClickListener {
   /**
    * Fixed at construction, so each weekday control needs its own instance to report its own day.
    */
   public final DayOfWeek dayOfWeek;
   public final LessonCustomRepeatCommitFragment fragment;

   public LessonRepeatDayClickAdapter(LessonCustomRepeatCommitFragment fragment, DayOfWeek dayOfWeek) {
      this.fragment = fragment;
      this.dayOfWeek = dayOfWeek;
   }

   @Override
   public final void onClick(View view) {
      LessonCustomRepeatCommitFragment.onWeekdayClickedListener(this.fragment, this.dayOfWeek, view);
   }
}
