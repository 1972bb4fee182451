package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps [horizontalSpacing] pixels free on both sides of every item (the attachment list).
 */
class SpacingItemDecoration(private val horizontalSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Both sides get the full spacing, so neighbouring items sit 2 × horizontalSpacing apart.
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
    }
}
