package settings.view2;

/**
 * Captures a timetable preference fragment, an m1.n_2 holder and two indices. Invoke passes them,
 * with its arguments cast to y0.o_2 and Integer, to TimetablePreferenceFragment.mainViewWrapper
 * and returns its result.
 */
public final class SettingsRangeHandler implements cn.o_2 {
    public final TimetablePreferenceFragment settings;
    public final m1.n_2 holder;
    public final int startIndex;
    public final int endIndex;

    public SettingsRangeHandler(TimetablePreferenceFragment settings, m1.n_2 holder, int startIndex, int endIndex) {
        this.settings = settings;
        this.holder = holder;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return TimetablePreferenceFragment.mainViewWrapper(settings, holder, startIndex, endIndex, (y0.o_2) p1, (Integer) p2);
    }
}
