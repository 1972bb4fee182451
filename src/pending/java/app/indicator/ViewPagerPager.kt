/*
 * Adapts a classic ViewPager to the indicator's Pager interface, mirroring the ViewPager2 bridge
 * but with a listener whose only non-empty callback relays scroll position and offset to the
 * helper.
 */
package app.indicator

import androidx.viewpager.widget.ViewPager
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper
import com.tbuonomo.viewpagerdotsindicator.g_2

class ViewPagerPager(private val pager: ViewPager) : BaseDotsIndicator.Pager {
    private var pageListener: ViewPager.OnPageChangeListener? = null

    override fun a(item: Int, smoothScroll: Boolean) = pager.setCurrentItem(item, smoothScroll)
    /**
     * Zero when no adapter is set.
     */
    override fun getCount(): Int = pager.adapter?.count ?: 0
    override fun b(): Int = pager.currentItem
    override fun c(onPageChangeListenerHelper: OnPageChangeListenerHelper) {
        // The listener's other two callbacks do nothing; only onPageScrolled feeds the helper.
        val listener = object : ViewPager.OnPageChangeListener {
            override fun b(position: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                onPageChangeListenerHelper.b(position, positionOffset)
            }
            override fun c(state: Int) = Unit
        }
        // Kept so that e can hand this same listener instance back to the pager.
        pageListener = listener
        pager.b(listener)
    }

    override fun d() = g_2.b(pager)
    override fun e() {
        pageListener?.let(pager::H)
    }
}
