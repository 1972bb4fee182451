package settings.view2;

/**
 * Two-argument callback bound to a general preference fragment. Invoke casts its arguments to
 * y0.o_2 and Integer and returns GeneralPreferenceFragment.composeDefaultContent for them.
 */
public final class TimetableLoadHandler implements cn.o_2 {
    public final GeneralPreferenceFragment timetable;

    public TimetableLoadHandler(GeneralPreferenceFragment timetable) {
        this.timetable = timetable;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return GeneralPreferenceFragment.composeDefaultContent(timetable, (y0.o_2) p1, (Integer) p2);
    }
}
