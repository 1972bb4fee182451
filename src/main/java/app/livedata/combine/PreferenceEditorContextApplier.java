/*
 * Adapts a dialog callback to Kotlin's one-argument function type. Invoking it passes the stored
 * preference editor, the stored context and the given dialog to AppRater.rateAndDisable, in that
 * order, then returns Unit.
 */
package app.livedata.combine;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceEditorContextApplier implements kotlin.jvm.functions.Function1 {
    public final SharedPreferences.Editor editor;
    public final Context context;

    public PreferenceEditorContextApplier(final SharedPreferences.Editor editor, final Context context) {
        this.editor = editor;
        this.context = context;
    }

    @Override
    public final Object invoke(final Object value) {
        // Throws ClassCastException if the value is not a MaterialDialog.
        AppRater.rateAndDisable(this.editor, this.context, (com.afollestad.materialdialogs.MaterialDialog) value);
        return kotlin.Unit.INSTANCE;
    }
}
