/*
 * Implements z_2 by passing six initial int values, the owning RecordingsFragment, the view and
 * the h1_2 argument to RecordingsFragment.onApplyWindowInsets and returning its h1_2 result.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.RecordingsFragment;
import k4.h1_2;
import k4.z_2;

public final class LessonInsetsForwarder implements z_2 {
    public final int initialLeft;
    public final RecordingsFragment owner;
    public final int initialTop;
    public final int initialRight;
    public final int initialBottom;
    public final int initialStart;
    public final int initialEnd;

    /**
     * Owner sits second, between initialLeft and initialTop, and a() passes the values in this
     * same order, so swapping two int arguments here silently shifts which initial value lands in
     * which parameter.
     */
    public LessonInsetsForwarder(int initialLeft, RecordingsFragment owner, int initialTop, int initialRight, int initialBottom, int initialStart, int initialEnd) {
        this.initialLeft = initialLeft;
        this.owner = owner;
        this.initialTop = initialTop;
        this.initialRight = initialRight;
        this.initialBottom = initialBottom;
        this.initialStart = initialStart;
        this.initialEnd = initialEnd;
    }

    @Override
    public final h1_2 a(View view, h1_2 insets) {
        return RecordingsFragment.onApplyWindowInsets(initialLeft, owner, initialTop, initialRight, initialBottom, initialStart, initialEnd, view, insets);
    }
}
