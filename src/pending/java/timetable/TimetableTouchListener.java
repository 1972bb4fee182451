/*
 * Touch listener that sends each touch event and its view, with the held TimetableFragment, to
 * createDayHeaderBinder$lambda$14.
 */
package timetable;

import android.view.MotionEvent;
import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableTouchListener implements View.OnTouchListener {
   public final TimetableFragment fragment;

   public TimetableTouchListener(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // The boolean goes back to the framework, where true marks the event as consumed by this
      // listener.
      return TimetableFragment.createDayHeaderBinder$lambda$14(this.fragment, view, event);
   }
}
