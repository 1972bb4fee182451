/*
 * Callback that casts its value to a raw List and forwards it, with the stored
 * TimetableDayFragment, to onViewCreated$lambda$4, returning the result.
 */
package timetable;

import app.functions.CountCallback;

import java.util.List;

public final class WeekSecondListCallback implements CountCallback {
   public final TimetableDayFragment fragment;

   public WeekSecondListCallback(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableDayFragment.onViewCreated$lambda$4(this.fragment, (List)value);
   }
}
