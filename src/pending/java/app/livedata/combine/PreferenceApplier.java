package app.livedata.combine;

/**
 * Stateless adapter around AppRater.dismissOnly; it takes no editor.
 */
public final class PreferenceApplier implements cn.k_2 {
    @Override
    public final Object invoke(final Object value) {
        // Throws ClassCastException if the value is not a g8.c_2.
        return AppRater.dismissOnly((g8.c_2) value);
    }
}
