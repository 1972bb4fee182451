/*
 * No-argument function that captures a fragment and a Subject when built. On each invoke it calls
 * SubjectFragment.showSubjectEditor with both and returns its result.
 */
package ui.handlers;

import zalbevik.android.gradehelper.realm.Subject;

import kotlin.jvm.functions.Function0;

public final class SubjectInvokerE implements Function0 {
    public final SubjectFragment fragment;
    public final Subject subject;

    public SubjectInvokerE(SubjectFragment fragment, Subject subject) {
        this.fragment = fragment;
        this.subject = subject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SubjectFragment.showSubjectEditor(this.fragment, this.subject);
    }
}
