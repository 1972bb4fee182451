/*
 * Captures a GeneralPreferenceFragment, a Modifier and a code. Each two-argument call forwards
 * them to GeneralViews.AdvancedSectionWithArgs and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import runtime.Composer;
import settings.view2.GeneralPreferenceFragment;
import ui.Modifier;

public final class ExamPairLambda implements BinaryFunction {
    public final GeneralPreferenceFragment source;
    public final Modifier scope;
    public final int code;

    public ExamPairLambda(GeneralPreferenceFragment source, Modifier scope, int code) {
        this.source = source;
        this.scope = scope;
        this.code = code;
    }

    /**
     * Casts composer to Composer and changed to Integer; a mismatch throws ClassCastException.
     */
    public final Object invoke(Object composer, Object changed) {
        return GeneralViews.AdvancedSectionWithArgs(this.source, this.scope, this.code, (Composer)composer, (Integer)changed);
    }
}
