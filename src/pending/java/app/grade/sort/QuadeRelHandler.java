/*
 * Kotlin callback that casts its argument to a Term and calls GradeDetailFragment.onTermChanged
 * with the fragment and a Locale, both fixed at construction. Every term change is therefore
 * handled with that same locale.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.realm.Term;

import java.util.Locale;

public final class QuadeRelHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;
    public final Locale locale;

    public QuadeRelHandler(GradeDetailFragment subjectFragment, Locale locale) {
        this.subjectFragment = subjectFragment;
        this.locale = locale;
    }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onTermChanged(subjectFragment, locale, (Term)p0);
    }
}
