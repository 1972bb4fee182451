/*
 * Captures a SubjectFragment, a list of subjects and a position. Each invoke casts its two
 * arguments to a Compose Composer and an Integer and delegates to SubjectFragment.subjectListItem,
 * returning whatever that yields.
 */
package ui.handlers;

import java.util.List;

public final class ListPositionCallback implements cn.o_2 {
    public final SubjectFragment fragment;
    public final List subjects;
    public final int position;

    public ListPositionCallback(SubjectFragment fragment, List subjects, int position) {
        this.fragment = fragment;
        this.subjects = subjects;
        this.position = position;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return SubjectFragment.subjectListItem(this.fragment, this.subjects, this.position, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
