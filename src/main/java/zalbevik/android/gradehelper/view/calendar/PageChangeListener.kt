package zalbevik.android.gradehelper.view.calendar

import androidx.viewpager.widget.ViewPager

/**
 * Forwards pager events to the calendar's adapter.
 */
class PageChangeListener(private val calendarView: CalendarView) : ViewPager.SimpleOnPageChangeListener() {

    // Reports the shown month once scrolling has come to rest
    override fun onPageScrollStateChanged(index: Int) {
        // Dragging and settling states are ignored, so the listener hears about each month only
        // once.
        if (index != ViewPager.SCROLL_STATE_IDLE) return
        calendarView.pagerAdapter.notifyMonthChanged()
    }

    // Adjusts the pager to the newly selected page
    override fun onPageSelected(index: Int) {
        calendarView.pagerAdapter.onPageChanged()
    }
}
