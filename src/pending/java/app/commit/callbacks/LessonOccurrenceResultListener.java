/*
 * Receives a keyed Bundle result and forwards the key, the bundle and the captured
 * LessonOccurrenceCommitFragment to the static LessonOccurrenceCommitFragment.onDismissResult.
 */
package app.commit.callbacks;

public final class LessonOccurrenceResultListener implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment fragment;

    public LessonOccurrenceResultListener(zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // No key filtering happens here, so every result delivered to this listener reaches
        // onDismissResult exactly as it arrived.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment.onDismissResult(fragment, key, bundle);
    }
}
