/*
 * Two-argument callback holding a HandleInvitationFragment and an int entry; invoke casts composer
 * to o_2 and changed to Integer, then returns renderErrorEntry's result for that fragment and
 * entry.
 */
package timetable.dialog;

import app.functions.BinaryFunction;

import y0.o_2;

public final class TimetableFunction2 implements BinaryFunction {
    public final HandleInvitationFragment fragment;
    public final int entry;

    public TimetableFunction2(HandleInvitationFragment handleInvitationFragment, int entry) {
        this.fragment = handleInvitationFragment;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return HandleInvitationFragment.renderErrorEntry(fragment, entry, (o_2) composer, (Integer) changed);
    }
}
