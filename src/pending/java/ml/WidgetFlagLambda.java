/*
 * Captures a boolean, the widget and an Available state at construction and, on each invoke,
 * forwards them in that order, with the cast composer and changed flags, to flagContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetFlagLambda implements Function2 {
   public final boolean flag;
   public final TimetableUpcomingClassWidget widget;
   /**
    * All three captured fields are final, so an instance forwards the same flag, widget and state
    * reference on every call.
    */
   public final TimetableUpcomingClassInfo.Available state;

   public WidgetFlagLambda(boolean flag, TimetableUpcomingClassWidget widget, TimetableUpcomingClassInfo.Available state) {
      this.flag = flag;
      this.widget = widget;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.flagContent(this.flag, this.widget, this.state, (Composer)composer, (Integer)changed);
   }
}
