/*
 * Function0 that hands the wrapped function to TextViewAnimationKt.runCallback and returns
 * whatever that call returns.
 */
package app.ui.extensions;

import kotlin.jvm.functions.Function0;

public final class FadeInEndAction implements Function0 {
    public final Function0 function;

    public FadeInEndAction(Function0 function) {
        this.function = function;
    }

    @Override
    public final Object invoke() {
        return TextViewAnimationKt.runCallback(this.function);
    }
}
