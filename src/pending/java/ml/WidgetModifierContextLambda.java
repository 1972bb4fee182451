/*
 * Captures a GlanceModifier and a Context; invoke hands the modifier first, then the context, then
 * the cast composer and changed flags to TimetableUpcomingClassWidget.modifierContextContent.
 */
package ml;

import android.content.Context;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import g5.GlanceModifier;

import y0.Composer;

public final class WidgetModifierContextLambda implements Function2 {
   public final GlanceModifier modifier;
   public final Context context;

   public WidgetModifierContextLambda(GlanceModifier modifier, Context context) {
      this.modifier = modifier;
      this.context = context;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.modifierContextContent(this.modifier, this.context, (Composer)composer, (Integer)changed);
   }
}
