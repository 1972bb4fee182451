/*
 * Captures a SubjectFragment and an index. When invoked with a Compose Composer and an Integer, it
 * forwards all four values to SubjectFragment.subjectItem and returns that result.
 */
package ui.handlers;

public final class IndexCallback implements cn.o_2 {
    public final SubjectFragment fragment;
    public final int index;

    public IndexCallback(SubjectFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return SubjectFragment.subjectItem(this.fragment, this.index, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
