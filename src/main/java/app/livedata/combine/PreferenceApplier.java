package app.livedata.combine;

/**
 * Stateless adapter around AppRater.dismissOnly; it takes no editor.
 */
public final class PreferenceApplier implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(final Object value) {
        // Throws ClassCastException if the value is not a MaterialDialog.
        AppRater.dismissOnly((com.afollestad.materialdialogs.MaterialDialog) value);
        return kotlin.Unit.INSTANCE;
    }
}
