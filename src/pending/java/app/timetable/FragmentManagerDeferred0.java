/*
 * No-argument callback that holds an m_2 value. Each invoke passes it to
 * TimetableActionsKt.finishActivityIfPossible and returns that result.
 */
package app.timetable;

import androidx.fragment.app.m_2;

import kotlin.jvm.functions.Function0;

public final class FragmentManagerDeferred0 implements Function0 {
    public final m_2 fragmentManager;

    public FragmentManagerDeferred0(m_2 fragment) {
        this.fragmentManager = fragment;
    }

    @Override
    public final Object invoke() {
        return TimetableActionsKt.finishActivityIfPossible(this.fragmentManager);
    }
}
