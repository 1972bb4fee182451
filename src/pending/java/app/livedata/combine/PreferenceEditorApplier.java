package app.livedata.combine;

import android.content.SharedPreferences;

/**
 * Adapts AppRater.dismissAndDisable to a one-argument callback and binds it to one preferences
 * editor.
 */
public final class PreferenceEditorApplier implements cn.k_2 {
    public final SharedPreferences.Editor editor;

    public PreferenceEditorApplier(final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final Object invoke(final Object value) {
        // Throws ClassCastException if the value is not a g8.c_2.
        return AppRater.dismissAndDisable(this.editor, (g8.c_2) value);
    }
}
