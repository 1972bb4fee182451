/*
 * Binds one widget to a two-argument callback whose invoke casts the composer and changed flags
 * and calls TimetableUpcomingClassWidget.widgetOnlyContent with them.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetOnlyLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;

   public WidgetOnlyLambda(TimetableUpcomingClassWidget widget) {
      this.widget = widget;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.widgetOnlyContent(this.widget, (Composer)composer, (Integer)changed);
   }
}
