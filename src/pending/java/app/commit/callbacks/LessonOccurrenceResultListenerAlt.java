/*
 * Relays each keyed Bundle result, together with the LessonOccurrenceCommitFragment held since
 * construction, to the static LessonOccurrenceCommitFragment.onOccurrenceResult.
 */
package app.commit.callbacks;

public final class LessonOccurrenceResultListenerAlt implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment fragment;

    public LessonOccurrenceResultListenerAlt(zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // The key is not checked before the call, so onOccurrenceResult receives every result
        // registered to this listener, unchanged.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment.onOccurrenceResult(fragment, key, bundle);
    }
}
