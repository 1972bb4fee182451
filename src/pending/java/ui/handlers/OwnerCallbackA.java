/*
 * Binds a SubjectFragment so that invoke, given a Composer and an Integer, calls
 * SubjectFragment.subjectScreen with them and returns its result.
 */
package ui.handlers;

public final class OwnerCallbackA implements cn.o_2 {
    public final SubjectFragment fragment;

    public OwnerCallbackA(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return SubjectFragment.subjectScreen(this.fragment, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
