package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier that returns the serializer of TimetableDayInfo.Loading on each call.
 */
public final class CalteVexPreviewFunction1 implements Function0 {
    @Override
    public final Object invoke() {
        return TimetableDayInfo.Loading.getSerializer();
    }
}
