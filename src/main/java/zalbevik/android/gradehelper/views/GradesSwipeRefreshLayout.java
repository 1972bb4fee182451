/*
 * Extends SwipeRefreshLayout with two boolean fields, both starting false, and passes its
 * constructor arguments straight to the parent.
 */
package zalbevik.android.gradehelper.views;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class GradesSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean mMeasured = false;
    private boolean mPreMeasureRefreshing = false;

    public GradesSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GradesSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
