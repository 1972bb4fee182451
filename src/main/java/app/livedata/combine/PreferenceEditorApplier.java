/*
 * Adapts a dialog callback to Kotlin's one-argument function type. Invoking it passes the stored
 * preference editor and the given dialog to AppRater.dismissAndDisable, then returns Unit.
 */
package app.livedata.combine;

import android.content.SharedPreferences;

public final class PreferenceEditorApplier implements kotlin.jvm.functions.Function1 {
    public final SharedPreferences.Editor editor;

    public PreferenceEditorApplier(final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final Object invoke(final Object value) {
        // Throws ClassCastException if the value is not a MaterialDialog.
        AppRater.dismissAndDisable(this.editor, (com.afollestad.materialdialogs.MaterialDialog) value);
        return kotlin.Unit.INSTANCE;
    }
}
