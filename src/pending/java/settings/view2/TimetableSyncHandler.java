package settings.view2;

/**
 * Two-argument callback that returns GeneralPreferenceFragment.composeThemedContent for the held
 * fragment and its arguments cast to y0.o_2 and Integer.
 */
public final class TimetableSyncHandler implements cn.o_2 {
    public final GeneralPreferenceFragment timetable;

    public TimetableSyncHandler(GeneralPreferenceFragment timetable) {
        this.timetable = timetable;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return GeneralPreferenceFragment.composeThemedContent(timetable, (y0.o_2) p1, (Integer) p2);
    }
}
