/*
 * A no-argument function bound to one SubjectFragment; each invoke returns the result of
 * SubjectFragment.buildSubjectList for that fragment.
 */
package ui.handlers;

import kotlin.jvm.functions.Function0;

public final class OwnerInvoker implements Function0 {
    public final SubjectFragment fragment;

    public OwnerInvoker(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectFragment.buildSubjectList(this.fragment);
    }
}
