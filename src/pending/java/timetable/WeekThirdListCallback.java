/*
 * Callback that casts its value to a raw List, with no check on its elements, and gives it to
 * onViewCreated$lambda$8 with the held TimetableDayFragment.
 */
package timetable;

import app.functions.CountCallback;

import java.util.List;

public final class WeekThirdListCallback implements CountCallback {
   public final TimetableDayFragment fragment;

   public WeekThirdListCallback(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableDayFragment.onViewCreated$lambda$8(this.fragment, (List)value);
   }
}
