package zalbevik.android.gradehelper.commit

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical, non-reversed list manager whose override always returns false.
 */
internal class NonScrollingLinearLayoutManager(
    context: FragmentActivity?
) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

    override fun m(): Boolean = false
}
