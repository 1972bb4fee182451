/*
 * Builds a LambdaAction from a key and a block during composition, wrapping the work in composer
 * group calls and optional trace events.
 */
package glance.action;

import compose.ComposablesKt;
import compose.Composer;
import compose.ComposerKt;

import kotlin.jvm.functions.Function0;

public abstract class ActionKt {
    public static final Selector action(String key, Function0 block, Composer composer, int changed, int defaults) {
        composer.A(-242680581);
        // Bit 1 of defaults means the key was not supplied, so it is reset to null before it is
        // checked.
        if((defaults & 1) != 0) {
            key = null;
        }

        if(ComposerKt.L()) {
            ComposerKt.traceEventStart(-242680581, changed, -1, "androidx.glance.action.action (LambdaAction.kt:39)");
        }

        if(key != null && key.length() != 0) {
            composer.A(-1287795394);
            composer.T();
        }
        else {
            // Without an explicit key the composition position is used.
            composer.A(-1287793275);
            key = String.valueOf(ComposablesKt.a(composer, 0));
            composer.T();
        }

        LambdaAction lambdaAction = new LambdaAction(key, block);
        if(ComposerKt.L()) {
            ComposerKt.T();
        }

        // This closes the call made at the top with A(-242680581); every composer.A in this method
        // is matched by exactly one composer.T.
        composer.T();
        return lambdaAction;
    }
}
