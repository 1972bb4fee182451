package settings.view2;

/**
 * Two-argument callback that returns TimetablePreferenceFragment.themedContentAction for the held
 * fragment and its arguments cast to y0.o_2 and Integer.
 */
public final class SettingsValueHandler implements cn.o_2 {
    public final TimetablePreferenceFragment settings;

    public SettingsValueHandler(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return TimetablePreferenceFragment.themedContentAction(settings, (y0.o_2) p1, (Integer) p2);
    }
}
