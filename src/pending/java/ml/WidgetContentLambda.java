/*
 * Binds one widget to a two-argument callback: invoke casts the composer and the changed-flags
 * value and passes them, after the widget, to TimetableUpcomingClassWidget.widgetContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetContentLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;

   public WidgetContentLambda(TimetableUpcomingClassWidget widget) {
      this.widget = widget;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.widgetContent(this.widget, (Composer)composer, (Integer)changed);
   }
}
