/*
 * Draws a copy of the current section header on top of the agenda RecyclerView after each frame,
 * without adding it as a child. onDrawOver asks the callbacks which header belongs to the first
 * visible item. It then inflates or reuses that header view, binds and measures it, and shifts it
 * up when the next header scrolls into its space. headerView and headerBottom, written while
 * drawing, are what the touch listener reads to tell whether a tap hit the pinned header.
 */
package decoration

import android.graphics.Canvas
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the header of the topmost visible item (a date or the overdue header) over the agenda
 * list; the next header pushes it up. A tap on the pinned header goes to the callbacks.
 */
class AgendaItemDecoration(
    recyclerView: RecyclerView,
    private val callbacks: HeaderCallbacks
) : RecyclerView.ItemDecoration() {

    interface HeaderCallbacks {
        fun isHeaderAt(position: Int): Boolean
        fun findHeaderAtOrBefore(position: Int): Int
        fun getHeaderLayout(position: Int): Int
        fun bindView(view: View?, position: Int)
        fun onHeaderClick()
    }

    /**
     * The last inflated header and its layout id are cached, so the view is reused while the
     * layout stays the same. headerBottom is the header's visible bottom edge after the push-up
     * offset.
     */
    private var headerView: View? = null
    private var headerLayout = 0
    private var headerBottom = 0

    init {
        val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (e.y > headerBottom) return false
                callbacks.onHeaderClick()
                return true
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Only events the detector handles inside the drawn header are intercepted, so scrolls
            // and taps lower in the list reach the items as usual.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                headerView != null && e.y <= headerBottom && detector.onTouchEvent(e)
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION) return
        val headerPosition = callbacks.findHeaderAtOrBefore(position)
        val header = getHeader(parent, headerPosition)
        callbacks.bindView(header, headerPosition)
        measure(parent, header)

        // The next header on screen pushes the pinned one up.
        var offset = 0
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition != RecyclerView.NO_POSITION && callbacks.isHeaderAt(childPosition)) {
                // Only a header whose top lies between 1 and the header height pushes. With a 48
                // px header and the next header's top at 30, offset is -18: the pinned header is
                // drawn 18 px higher and headerBottom becomes 30.
                if (child.top in 1 until header.height) offset = child.top - header.height
                break
            }
        }
        headerBottom = header.height + offset
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun getHeader(parent: RecyclerView, position: Int): View {
        val layout = callbacks.getHeaderLayout(position)
        val view = headerView
        if (view != null && layout == headerLayout) return view
        return LayoutInflater.from(parent.context).inflate(layout, parent, false).also {
            headerView = it
            headerLayout = layout
        }
    }

    private fun measure(parent: ViewGroup, view: View) {
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(width, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(height, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
