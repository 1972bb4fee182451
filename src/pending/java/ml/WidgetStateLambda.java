/*
 * Binds a widget and an Available state; each invoke forwards both, followed by the composer and
 * changed flags cast from Object, to TimetableUpcomingClassWidget.stateContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetStateLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;
   public final TimetableUpcomingClassInfo.Available state;

   public WidgetStateLambda(TimetableUpcomingClassWidget widget, TimetableUpcomingClassInfo.Available state) {
      this.widget = widget;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.stateContent(this.widget, this.state, (Composer)composer, (Integer)changed);
   }
}
