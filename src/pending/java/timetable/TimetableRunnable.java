/*
 * Runnable that captures a TimetableFragment and an Integer position and, when run, passes both to
 * onScrollRequested$lambda$14.
 */
package timetable;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableRunnable implements Runnable {
   public final TimetableFragment fragment;
   /**
    * Boxed, so null can be stored here and is passed on as is.
    */
   public final Integer position;

   public TimetableRunnable(TimetableFragment fragment, Integer position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public final void run() {
      TimetableFragment.onScrollRequested$lambda$14(this.fragment, this.position);
   }
}
