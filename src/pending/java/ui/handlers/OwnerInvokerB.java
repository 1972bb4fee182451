/*
 * A no-argument function bound to one SubjectFragment; each invoke returns the result of
 * SubjectFragment.openSettings for that fragment.
 */
package ui.handlers;

import kotlin.jvm.functions.Function0;

public final class OwnerInvokerB implements Function0 {
    public final SubjectFragment fragment;

    public OwnerInvokerB(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectFragment.openSettings(this.fragment);
    }
}
