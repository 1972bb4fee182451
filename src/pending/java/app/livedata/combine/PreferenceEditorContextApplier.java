package app.livedata.combine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Binds an editor and a context to AppRater.rateAndDisable for use as a one-argument callback.
 */
public final class PreferenceEditorContextApplier implements cn.k_2 {
    public final SharedPreferences.Editor editor;
    public final Context context;

    public PreferenceEditorContextApplier(final SharedPreferences.Editor editor, final Context context) {
        this.editor = editor;
        this.context = context;
    }

    @Override
    public final Object invoke(final Object value) {
        // Throws ClassCastException if the value is not a g8.c_2.
        return AppRater.rateAndDisable(this.editor, this.context, (g8.c_2) value);
    }
}
