/*
 * Holds the same widget and state pair as WidgetStateLambda, but each invoke forwards them with
 * the cast composer and changed flags to stateOnlyContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetStateOnlyLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;
   public final TimetableUpcomingClassInfo.Available state;

   public WidgetStateOnlyLambda(TimetableUpcomingClassWidget widget, TimetableUpcomingClassInfo.Available state) {
      this.widget = widget;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.stateOnlyContent(this.widget, this.state, (Composer)composer, (Integer)changed);
   }
}
