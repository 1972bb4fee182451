package ui.handlers;

/**
 * Composable callback that draws the subject screen for the captured fragment.
 */
public final class OwnerCallbackA implements cn.o_2 {
    public final SubjectFragment fragment;

    public OwnerCallbackA(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return SubjectFragment.subjectScreen(this.fragment, (y0.o_2) composer, (Integer) changed);
    }
}
