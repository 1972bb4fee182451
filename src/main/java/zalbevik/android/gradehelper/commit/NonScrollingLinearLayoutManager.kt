package zalbevik.android.gradehelper.commit

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical, non-reversed list manager that never scrolls vertically.
 */
internal class NonScrollingLinearLayoutManager(
    context: FragmentActivity?
) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

    override fun canScrollVertically(): Boolean = false
}
