/*
 * Binds a dots indicator to a classic ViewPager, passing a DataSetObserver to its PagerAdapter to
 * relay data changes and building the bridge from the pager.
 */
package app.indicator

import android.database.DataSetObserver
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

class ViewPagerBinder : DotsIndicatorBinder<ViewPager, PagerAdapter>() {
    override fun getAdapter(attachable: ViewPager): PagerAdapter? {
        return attachable.adapter
    }

    override fun observeAdapter(
        attachable: ViewPager,
        adapter: PagerAdapter,
        onChanged: () -> Unit
    ) {
        // Only onChanged is overridden, so onInvalidated notifications do not reach the callback.
        adapter.i(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                onChanged()
            }
        })
    }

    /**
     * The adapter argument is not used; the bridge reads the adapter from the pager.
     */
    override fun createPagerBridge(attachable: ViewPager, adapter: PagerAdapter): BaseDotsIndicator.Pager {
        return ViewPagerPager(attachable)
    }
}
