/*
 * Stateless three-argument callback with only the default constructor. It casts its arguments to
 * ButtonScope, Composer and Integer, then returns
 * PremiumBannerComposableSingletons.buttonContentEntry.
 */
package settings.view;

import app.functions.TernaryFunction;
import layout.ButtonScope;
import runtime.Composer;

public final class ReminderTripleLambda implements TernaryFunction {
    public final Object invoke(Object buttonScope, Object composer, Object changed) {
        return PremiumBannerComposableSingletons.buttonContentEntry((ButtonScope)buttonScope, (Composer)composer, (Integer)changed);
    }
}
