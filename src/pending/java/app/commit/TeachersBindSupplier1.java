/*
 * Supplier with no arguments. Each invoke returns the result of TeachersFragment.bind$lambda$1 for
 * the fragment held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.TeachersFragment;

import kotlin.jvm.functions.Function0;

public final class TeachersBindSupplier1 implements Function0 {
    public final TeachersFragment owner;

    public TeachersBindSupplier1(TeachersFragment teachersFragment) {
        this.owner = teachersFragment;
    }

    @Override
    public final Object invoke() {
        return TeachersFragment.bind$lambda$1(this.owner);
    }
}
