/*
 * Callback taking two arguments, bound to a fragment and a Bundle at construction. Each call casts
 * its arguments to a ProgressDialog and a String and returns the result of
 * RecordingsFragment.forkOnContainerMainAsync$lambda$1 for all four values.
 */
package app.commit;

import android.os.Bundle;

import app.dialog.ProgressDialog;

import zalbevik.android.gradehelper.RecordingsFragment;

import app.functions.BinaryFunction;

public final class FragmentStringCombiner implements BinaryFunction {
    public final RecordingsFragment fragment;
    /**
     * The field keeps the same Bundle reference, so changes made to that Bundle elsewhere are seen
     * by later calls.
     */
    public final Bundle arguments;

    public FragmentStringCombiner(RecordingsFragment recordingsFragment, Bundle bundle) {
        this.fragment = recordingsFragment;
        this.arguments = bundle;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        return RecordingsFragment.forkOnContainerMainAsync$lambda$1(this.fragment, this.arguments, (ProgressDialog) obj, (String) obj2);
    }
}
