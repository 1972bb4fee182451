/*
 * Attaches actions to a GlanceModifier by chaining an ActionModifier onto it with then. clickable
 * first builds a keyless LambdaAction through ActionKt.action during composition.
 */
package glance.action;

import compose.Composer;
import compose.ComposerKt;

import glance.GlanceModifier;

import kotlin.jvm.functions.Function0;

public abstract class ActionModifiersKt {
    public static final GlanceModifier clickableAction(GlanceModifier modifier, Selector selector) {
        return modifier.then(new ActionModifier(selector, 0, 2, null));
    }

    public static final GlanceModifier clickable(GlanceModifier modifier, Function0 block, Composer composer, int changed) {
        composer.A(-752811653);
        if(ComposerKt.L()) {
            ComposerKt.traceEventStart(-752811653, changed, -1, "androidx.glance.action.clickable (Action.kt:55)");
        }

        // Passing defaults 1 makes action drop the null key and derive one from the composer;
        // changed & 0x70 keeps only the caller's bits within that mask.
        GlanceModifier result = modifier.then(new ActionModifier(ActionKt.action(((String)null), block, composer, changed & 0x70, 1), 0, 2, null));
        if(ComposerKt.L()) {
            ComposerKt.T();
        }

        composer.T();
        return result;
    }
}
