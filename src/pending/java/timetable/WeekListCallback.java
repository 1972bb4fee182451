/*
 * Callback that casts its argument to a raw List and hands it to onViewCreated$lambda$6 with the
 * held TimetableDayFragment, returning the result.
 */
package timetable;

import app.functions.CountCallback;

import java.util.List;

public final class WeekListCallback implements CountCallback {
   public final TimetableDayFragment fragment;

   public WeekListCallback(TimetableDayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      return TimetableDayFragment.onViewCreated$lambda$6(this.fragment, (List)value);
   }
}
