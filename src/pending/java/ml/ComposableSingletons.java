/*
 * Holds two composable lambdas that capture nothing, each built once when the class loads by
 * composableLambdaInstance around an adapter that calls straight back into this class. The first
 * passes a color, looked up through the composer, to s_2.d; the second draws ic_timetable at 48
 * dp, tinted with that same color. Both bodies share one pattern: ask the composer whether to run,
 * and if so wrap the drawing in trace start and end events, otherwise skip the group.
 */
package ml;

import zalbevik.android.gradehelper.R;

import app.functions.Function2;

import g1.ComposableLambdaKt;

import g5.ColorFilter;
import g5.GlanceModifier;
import g5.ImageKt;
import g5.ImageProvider;

import h3.Dp;

import i5.s_2;

import om.Unit;

import p5.SizeModifiersKt;

import y0.Composer;
import y0.ComposerKt;

// Composable lambdas of the upcoming class widget that capture no state.
public final class ComposableSingletons {
   /**
    * getLambda1 and getLambda2 are instance methods, so callers reach the static lambdas through
    * this singleton.
    */
   public static final ComposableSingletons INSTANCE = new ComposableSingletons();
   /**
    * The key given here must match the one this lambda's body passes to traceEventStart.
    */
   private static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1588903228, false, new ComposableSingletonLambda1());
   private static Function2 lambda2;

   public static Unit invokeIconContent(Composer composer, int changed) {
      return lambda2$lambda1(composer, changed);
   }

   public static Unit invokeTitleContent(Composer composer, int changed) {
      return lambda1$lambda0(composer, changed);
   }

   private static final Unit lambda1$lambda0(Composer composer, int changed) {
      // The first argument is false only when the low two bits of changed equal 2; for changed =
      // 2, 2 & 3 is 2, so false goes in and, if shouldExecute then returns false, the else branch
      // runs.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1588903228, changed, -1, "zalbevik.android.gradehelper.widgets.upcoming.ComposableSingletons$TimetableUpcomingClassWidgetKt.lambda$-1588903228.<anonymous> (TimetableUpcomingClassWidget.kt:69)");
         }

         s_2.d(null, gl.f_2.a.a(composer, 6).b(), composer, 0, 1);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // Moves the composer past this group's content without running the body again.
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   private static final Unit lambda2$lambda1(Composer composer, int changed) {
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1917948399, changed, -1, "zalbevik.android.gradehelper.widgets.upcoming.ComposableSingletons$TimetableUpcomingClassWidgetKt.lambda$-1917948399.<anonymous> (TimetableUpcomingClassWidget.kt:143)");
         }

         // 48 dp timetable icon, tinted
         ImageProvider painter = ImageKt.ImageProvider(R.drawable.ic_timetable);
         // Same color lookup as the first lambda, so the icon tint matches the color passed to
         // s_2.d.
         ColorFilter colorFilter = ColorFilter.Companion.tint(gl.f_2.a.a(composer, 6).b());
         ImageKt.Image(painter, null, SizeModifiersKt.e(GlanceModifier.Companion, Dp.k(48)), 0, colorFilter, composer, ColorFilter.$stable << 12 | 48, 8);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   public final Function2 getLambda1() {
      return lambda1;
   }

   public final Function2 getLambda2() {
      return lambda2;
   }

   static {
      // Runs at class initialisation after lambda1's field initialiser, so both lambdas exist
      // before either getter can be called.
      lambda2 = ComposableLambdaKt.composableLambdaInstance(-1917948399, false, new ComposableSingletonLambda2());
   }
}
