package settings.view2;

/**
 * Captures a general preference fragment, an m1.n_2 holder and two indices. On invoke it forwards
 * them, with its arguments cast to y0.o_2 and Integer, to
 * GeneralPreferenceFragment.composeMainView.
 */
public final class TimetableRangeHandler implements cn.o_2 {
    public final GeneralPreferenceFragment timetable;
    public final m1.n_2 holder;
    public final int startIndex;
    public final int endIndex;

    public TimetableRangeHandler(GeneralPreferenceFragment timetable, m1.n_2 holder, int startIndex, int endIndex) {
        this.timetable = timetable;
        this.holder = holder;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return GeneralPreferenceFragment.composeMainView(timetable, holder, startIndex, endIndex, (y0.o_2) p1, (Integer) p2);
    }
}
