/*
 * Attaches a dots indicator through three steps that subclasses supply: finding the adapter,
 * watching it for changes and bridging the pager, which attachIndicator runs in that order.
 */
package app.indicator

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

abstract class DotsIndicatorBinder<Attachable, Adapter> {
    fun attachIndicator(baseDotsIndicator: BaseDotsIndicator, attachable: Attachable) {
        // Fails before any observer or bridge is created when no adapter is set.
        val adapter = getAdapter(attachable)
            ?: throw IllegalStateException("Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator")

        observeAdapter(attachable, adapter) {
            // Posting defers the call to the view's queue rather than making it inside the adapter
            // callback.
            baseDotsIndicator.post { baseDotsIndicator.l() }
        }

        baseDotsIndicator.setPager(createPagerBridge(attachable, adapter))
        baseDotsIndicator.l()
    }

    abstract fun getAdapter(attachable: Attachable): Adapter?
    abstract fun observeAdapter(attachable: Attachable, adapter: Adapter, onChanged: () -> Unit)
    abstract fun createPagerBridge(attachable: Attachable, adapter: Adapter): BaseDotsIndicator.Pager
}
