/*
 * Multi-choice callback that casts its arguments to a dialog, selected indices and an item list,
 * then hands them with the stored callback to TimesOfDayDialogs.onMultiChoice.
 */
package app.settings;

import cn.Function3;

import g8.ProgressDialog;

import java.util.List;

public final class ResultLambda implements Function3 {
    public final cn.CountCallback function;

    public ResultLambda(cn.CountCallback function) {
        this.function = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return TimesOfDayDialogs.onMultiChoice(this.function, (ProgressDialog) obj, (int[]) obj2, (List) obj3);
    }
}
