/*
 * Captures a widget, a GlanceModifier and a width and height; invoke forwards them in that order,
 * then the cast composer and changed flags, to TimetableUpcomingClassWidget.sizedContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import g5.GlanceModifier;

import y0.Composer;

public final class WidgetSizedLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;
   public final GlanceModifier modifier;
   /**
    * Width and height stay plain ints and are forwarded unchanged, width before height.
    */
   public final int width;
   public final int height;

   public WidgetSizedLambda(TimetableUpcomingClassWidget widget, GlanceModifier modifier, int width, int height) {
      this.widget = widget;
      this.modifier = modifier;
      this.width = width;
      this.height = height;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.sizedContent(this.widget, this.modifier, this.width, this.height, (Composer)composer, (Integer)changed);
   }
}
