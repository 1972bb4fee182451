/*
 * Card that lists a subject's events in a RecyclerView that never scrolls itself, with a
 * placeholder text for an empty list and a coloured circle icon. setAdapter hands the view's count
 * listener to the adapter before attaching it, so the placeholder follows the count that the
 * adapter reports.
 */
package zalbevik.android.gradehelper.subjects

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.EventAdapter
import app.callbacks.CountListener
import app.graphics.CircleDrawable
import com.google.android.material.card.MaterialCardView
import zalbevik.android.gradehelper.R

class EventView : FrameLayout {
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var colorIcon: ImageView? = null
    private lateinit var card: MaterialCardView

    // Hides the empty placeholder as soon as the adapter has items
    val countListener: CountListener = CountListener { itemsCount ->
        emptyView!!.visibility = if (itemsCount > 0) View.GONE else View.VISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_subject_events, this)
        recyclerView = findViewById(R.id.recyclerView)
        emptyView = findViewById(R.id.tvEmpty)
        colorIcon = findViewById(R.id.ivColor)
        card = findViewById(R.id.card)

        // Vertical scrolling is turned off, so the list does not scroll on its own.
        recyclerView?.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    fun setAdapter(adapter: EventAdapter) {
        // The listener is installed before the adapter is attached, so any count reported after
        // attachment already reaches this view.
        adapter.countListener = countListener
        recyclerView?.adapter = adapter
    }

    fun setCardBackgroundColor(color: Int) {
        card.setCardBackgroundColor(color)
    }

    fun setColor(color: Int) {
        colorIcon?.background = CircleDrawable(color)
    }
}
