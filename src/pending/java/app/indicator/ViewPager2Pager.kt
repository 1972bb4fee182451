/*
 * Adapts a ViewPager2 to the indicator's Pager interface: the count and current item are read from
 * the pager on each call, and one page callback relays scroll position and offset to the helper.
 */
package app.indicator

import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper
import com.tbuonomo.viewpagerdotsindicator.g_2

class ViewPager2Pager(private val pager: ViewPager2) : BaseDotsIndicator.Pager {
    private var pageListener: ViewPager2.OnPageChangeCallback? = null

    override fun a(item: Int, smoothScroll: Boolean) = pager.setCurrentItem(item, smoothScroll)
    /**
     * Reports zero pages when the pager has no adapter.
     */
    override fun getCount() = pager.adapter?.itemCount ?: 0
    override fun b() = pager.currentItem
    override fun c(onPageChangeListenerHelper: OnPageChangeListenerHelper) {
        val listener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                onPageChangeListenerHelper.b(position, positionOffset)
            }
        }
        // Only the latest callback is kept, so if c runs twice only the second one can later be
        // passed to n in e.
        pageListener = listener
        pager.g(listener)
    }

    override fun d() = g_2.c(pager)
    override fun e() {
        pageListener?.let { pager.n(it) }
    }
}
