/*
 * ViewPager2 helpers. One turns off overscroll on the pager's inner RecyclerView. The other sets
 * up a carousel in which neighbouring pages peek in through dp-based side padding, separated by a
 * page margin.
 */
package pager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.extensions.DimenUtils

fun ViewPager2.disableOverScroll() {
    (getChildAt(0) as? RecyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
}

fun ViewPager2.setupPager(
    paddingStart: Int,
    paddingEnd: Int,
    pageMargin: Int
) {
    clipToPadding = false
    clipChildren = false
    // Keeps two pages on each side laid out, so the partly visible neighbours are already drawn.
    offscreenPageLimit = 2

    setPadding(
        DimenUtils.dpToPx(paddingStart),
        0,
        DimenUtils.dpToPx(paddingEnd),
        0
    )

    val pageMarginPx = DimenUtils.dpToPx(pageMargin)

    setPageTransformer(MarginPageTransformer(pageMarginPx))
}
