/*
 * Binds a widget and an Available state to a three-argument callback; invoke casts the first
 * argument to k_2 and passes widget, state, that value, composer and changed flags to
 * stateDataContent.
 */
package ml;

import app.functions.Function3;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import p5.k_2;

import y0.Composer;

public final class WidgetStateDataLambda implements Function3 {
   public final TimetableUpcomingClassWidget widget;
   public final TimetableUpcomingClassInfo.Available state;

   public WidgetStateDataLambda(TimetableUpcomingClassWidget widget, TimetableUpcomingClassInfo.Available state) {
      this.widget = widget;
      this.state = state;
   }

   @Override
   public final Object invoke(Object scope, Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.stateDataContent(this.widget, this.state, (k_2)scope, (Composer)composer, (Integer)changed);
   }
}
