package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableDayData;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier that returns TimetableDayData.serializer() on each call.
 */
public final class CalteVexPreviewFunction0 implements Function0 {
    @Override
    public final Object invoke() {
        return TimetableDayData.serializer();
    }
}
