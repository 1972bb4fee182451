/*
 * Takes no arguments. Each invoke asks the general fragment bound at construction for text through
 * the static supplyText and returns it, so the text is fetched again on every call.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import kotlin.jvm.functions.Function0;

public final class GeneralStringSupplier implements Function0 {
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralStringSupplier(final LessonOccurrenceGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return LessonOccurrenceGeneralFragment.supplyText(fragment);
    }
}
