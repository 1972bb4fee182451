package ui.handlers;

/**
 * Composable callback that draws the subject header for the captured fragment.
 */
public final class OwnerCallbackB implements cn.o_2 {
    public final SubjectFragment fragment;

    public OwnerCallbackB(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return SubjectFragment.subjectHeader(this.fragment, (y0.o_2) composer, (Integer) changed);
    }
}
