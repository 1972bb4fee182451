package caltevex;

import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex;

import kotlin.jvm.functions.Function0;

import y0.e2_2;

/**
 * No-argument callback holding one e2_2 state. Each invoke passes it to
 * TimetableCalteVex.renderPreviousDay and returns that result.
 */
public final class CalteVexStateFunction0 implements Function0 {
    public final e2_2 state;

    public CalteVexStateFunction0(e2_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return TimetableCalteVex.renderPreviousDay(this.state);
    }
}
