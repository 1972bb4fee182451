/*
 * Binds a Subject and, on each two-argument invoke, calls AgendaComponents.showEventContentDot
 * with it and the arguments cast to y0.o_2 and Integer.
 */
package app.widgets.shared;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectFunction implements BinaryFunction {
    public final Subject subject;

    public SubjectFunction(Subject subject) {
        this.subject = subject;
    }

    @Override
    public final Object invoke(Object composer, Object flag) {
        return AgendaComponents.showEventContentDot(subject, (y0.o_2) composer, (Integer) flag);
    }
}
