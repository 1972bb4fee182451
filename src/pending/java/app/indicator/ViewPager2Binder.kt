/*
 * Binds a dots indicator to a ViewPager2, whose RecyclerView adapter supplies the data; an
 * AdapterDataObserver relays each overridden notification to the change callback, and the pager
 * bridge is built from the ViewPager2 alone.
 */
package app.indicator

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

class ViewPager2Binder : DotsIndicatorBinder<ViewPager2, RecyclerView.Adapter<*>>() {
    override fun getAdapter(attachable: ViewPager2): RecyclerView.Adapter<*>? {
        return attachable.adapter
    }

    override fun observeAdapter(attachable: ViewPager2, adapter: RecyclerView.Adapter<*>, onChanged: () -> Unit) {
        // Any change to the adapter's data refreshes the indicator
        adapter.H(object : RecyclerView.AdapterDataObserver() {
            // Each override below calls super first and then onChanged, so every overridden
            // notification leads to the same refresh, whatever range it covers.
            override fun a() {
                super.a()
                onChanged()
            }

            override fun b(
                start: Int,
                size: Int
            ) {
                super.b(start, size)
                onChanged()
            }

            // With a payload the range still triggers a full refresh; the payload goes to super
            // and is otherwise ignored.
            override fun onItemRangeChanged(
                positionStart: Int,
                itemCount: Int,
                payload: Any?
            ) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                onChanged()
            }

            override fun d(
                start: Int,
                size: Int
            ) {
                super.d(start, size)
                onChanged()
            }

            // A move leaves the item count unchanged, but the indicator is still refreshed.
            override fun onItemRangeMoved(
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                onChanged()
            }

            override fun f(
                start: Int,
                size: Int
            ) {
                super.f(start, size)
                onChanged()
            }
        })
    }

    /**
     * The adapter argument is not used; the bridge reads the adapter from the pager whenever it
     * needs the count.
     */
    override fun createPagerBridge(attachable: ViewPager2, adapter: RecyclerView.Adapter<*>): BaseDotsIndicator.Pager {
        return ViewPager2Pager(attachable)
    }
}
