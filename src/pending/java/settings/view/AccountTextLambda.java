/*
 * Captures a Modifier, a title and subtitle String, a Function0 and two ints. Each two-argument
 * call passes them in that order to AccountUserViews.showAlertMessage and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class AccountTextLambda implements BinaryFunction {
    public final Modifier scope;
    public final String title;
    public final String subtitle;
    public final Function0 provider;
    public final int first;
    public final int second;

    public AccountTextLambda(Modifier scope, String title, String subtitle, Function0 provider, int first, int second) {
        this.scope = scope;
        this.title = title;
        this.subtitle = subtitle;
        this.provider = provider;
        this.first = first;
        this.second = second;
    }

    /**
     * The first and second ints keep their constructor order in the call. The composer and changed
     * arguments are cast to Composer and Integer.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showAlertMessage(this.scope, this.title, this.subtitle, this.provider, this.first, this.second, (Composer)composer, (Integer)changed);
    }
}
