/*
 * Five-argument function that lets a static TimetableFragment day-header method be called through
 * the QuinaryFunction interface and returns that method's result.
 */
package timetable;

import app.functions.QuinaryFunction;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

import j$.time.LocalDate;

public final class TimetableFiveArgCallback implements QuinaryFunction {
   public final TimetableFragment fragment;

   public TimetableFiveArgCallback(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth) {
      // Arguments are cast by position as LocalDate, Long, Long, Integer, Integer; a wrong type in
      // any slot throws ClassCastException, while nulls pass through.
      return TimetableFragment.createDayHeaderBinder$lambda$16(this.fragment, (LocalDate)first, (Long)second, (Long)third, (Integer)fourth, (Integer)fifth);
   }
}
