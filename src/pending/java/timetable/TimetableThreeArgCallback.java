/*
 * Three-argument function that closes over two lists and a TimetableFragment. On each call it
 * passes them, with an Integer index and two TextViews, to onScrollRequested$lambda$11 and returns
 * its result.
 */
package timetable;

import android.widget.TextView;

import app.functions.TernaryFunction;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import java.util.List;

public final class TimetableThreeArgCallback implements TernaryFunction {
   /**
    * Both lists are stored as given, without copying, so each call sees any later change to them.
    */
   public final List firstList;
   public final TimetableFragment fragment;
   public final List secondList;

   public TimetableThreeArgCallback(List firstList, TimetableFragment fragment, List secondList) {
      this.firstList = firstList;
      this.fragment = fragment;
      this.secondList = secondList;
   }

   @Override
   public final Object invoke(Object index, Object firstView, Object secondView) {
      // The captured values go first, in the order firstList, fragment, secondList; the index and
      // the two views follow, each cast, so a wrong type throws ClassCastException.
      return TimetableFragment.onScrollRequested$lambda$11(this.firstList, this.fragment, this.secondList,
            (Integer)index, (TextView)firstView, (TextView)secondView);
   }
}
