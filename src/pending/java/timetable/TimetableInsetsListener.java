/*
 * Window-insets listener that keeps three padding values captured at construction. On each insets
 * dispatch it calls a static TimetableFragment method with those values, the view and the insets.
 * The framework receives the returned insets object as the result of the dispatch.
 */
package timetable;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableInsetsListener implements OnApplyWindowInsetsListener {
   /**
    * No fragment reference is kept, only these final ints, so each later dispatch uses the values
    * given to the constructor.
    */
   public final int startPaddingStart;
   public final int startPaddingTop;
   public final int startPaddingEnd;

   public TimetableInsetsListener(int startPaddingStart, int startPaddingTop, int startPaddingEnd) {
      this.startPaddingStart = startPaddingStart;
      this.startPaddingTop = startPaddingTop;
      this.startPaddingEnd = startPaddingEnd;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      return TimetableFragment.onCreate$lambda$16(
         this.startPaddingStart, this.startPaddingTop, this.startPaddingEnd, view, insets);
   }
}
