/*
 * Captures an Available state for a one-argument callback; invoke casts its argument to p_2 and
 * calls stateCallback with the state first and that argument second.
 */
package ml;

import app.functions.Function1;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import k5.p_2;

public final class WidgetStateSupplier implements Function1 {
   public final TimetableUpcomingClassInfo.Available state;

   public WidgetStateSupplier(TimetableUpcomingClassInfo.Available state) {
      this.state = state;
   }

   @Override
   public final Object invoke(Object receiver)
   {
      return TimetableUpcomingClassWidget.stateCallback(this.state, (p_2)receiver);
   }
}
