/*
 * Supplier with no arguments. Each invoke returns the result of TeachersFragment.bind$lambda$2 for
 * the fragment held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.TeachersFragment;

import kotlin.jvm.functions.Function0;

public final class TeachersBindSupplier2 implements Function0 {
    public final TeachersFragment owner;

    public TeachersBindSupplier2(TeachersFragment teachersFragment) {
        this.owner = teachersFragment;
    }

    @Override
    public final Object invoke() {
        return TeachersFragment.bind$lambda$2(this.owner);
    }
}
