/*
 * A horizontally paged month calendar whose pages are built on demand as MonthViews, starting at
 * the current month. The selected date is held here. setYear pushes it to every cached page and
 * then notifies dateChangedListener. PageChangeListener calls into the adapter: selecting a page
 * may refresh the height, and once scrolling stops the shown month is reported. Indicator updates
 * reach only the pages the adapter currently holds.
 */
package zalbevik.android.gradehelper.view.calendar

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.viewpager.widget.PagerAdapter
import app.data.term.ItemsMap
import app.dates.MonthSetter
import app.dates.YearSetter
import app.holiday.TimetableTimeFormat
import java.time.DayOfWeek
import java.time.LocalDate

class CalendarView(context: Context?, attrs: AttributeSet?) :
	HeightAnimatingViewPager(context, attrs), YearSetter {

	/**
	 * Assigning a new map refreshes indicators on the cached pages, unless indicators are
	 * disabled.
	 */
	var itemsMap: ItemsMap = ItemsMap(Bundle())
		set(value) {
			field = value
			refreshIndicators()
		}

	private lateinit var selection: LocalDate

	/**
	 * Assigning the current value does nothing, so the assignment of true in init has no effect;
	 * turning indicators off clears them on the cached pages.
	 */
	var indicatorsEnabled: Boolean = true
		set(value) {
			if (field == value) return
			field = value
			if (value) refreshIndicators() else {
				val pages = pagerAdapter.pages
				for (i in 0 until pages.size()) {
					pages.valueAt(i)?.clearIndicators()
				}
			}
		}

	internal lateinit var pagerAdapter: CalendarPagerAdapter

	private lateinit var startOfWeek: DayOfWeek

	private var dateChangedListener: YearSetter? = null
	private var monthChangedListener: MonthSetter? = null

	private val pageChangeListener = PageChangeListener(this)

	init {
		init()
	}

	private fun init() {
		// Must be set before any page exists, because instantiateItem reads it for each new page.
		selection = LocalDate.now()
		pagerAdapter = CalendarPagerAdapter()
		indicatorsEnabled = true
		startOfWeek = TimetableTimeFormat.firstDayOfWeek(context)

		// The adapter has to be set before setCurrentItem can move to the middle page.
		adapter = pagerAdapter
		// Jump to the current month without animation
		setCurrentItem(MONTHS_OFFSET, false)
		addOnPageChangeListener(pageChangeListener)
	}

	private fun refreshIndicators() {
		if(!indicatorsEnabled) return
		val pages = pagerAdapter.pages
		for (i in 0 until pages.size()) {
			pages.valueAt(i)?.updateIndicators()
		}
	}

	private fun updateIndicatorSelection() {
		val pages = pagerAdapter.pages
		for (i in 0 until pages.size()) {
			pages.valueAt(i)?.setSelectedDate(selection)
		}
	}

	fun isScrollEnabled(): Boolean  {
		return landscape
	}

	fun goToToday() {
		// Scrolls back to the middle page with animation, then selects today and notifies the date
		// listener.
		setCurrentItem(MONTHS_OFFSET, true)
		setYear(LocalDate.now())
	}

	fun getDateSelected(): LocalDate {
		return selection
	}

	fun setOnDateChangedListener(listener: YearSetter?) {
		dateChangedListener = listener
	}

	fun setOnMonthChangedListener(listener: MonthSetter?) {
		monthChangedListener = listener
	}

	override fun setYear(date: LocalDate) {
		selection = date
		updateIndicatorSelection()
		dateChangedListener?.setYear(date)
	}

	inner class CalendarPagerAdapter : PagerAdapter() {

		/**
		 * Fixed when the adapter is created; every page month and every reported month is measured
		 * from this date, not from the current time.
		 */
		private val today = LocalDate.now()
		val pages: SparseArrayCompat<MonthView> = SparseArrayCompat()

		override fun instantiateItem(parent: ViewGroup, position: Int): Any {
			// Example: position 31 gives the first day of next month, and position 0 gives the
			// month 30 months back.
			val initialMonth = today.plusMonths((position - MONTHS_OFFSET).toLong()).withDayOfMonth(1)
			val view = MonthView(context, initialMonth, startOfWeek, this@CalendarView)
			// Pages built after a setYear still show the current selection.
			view.setSelectedDate(getDateSelected())
			pages.put(position, view)
			parent.addView(view)
			return view
		}

		// Drops the page from the cache and removes its view
		override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
			pages.remove(position)
			container.removeView(`object` as View)
		}

		override fun getCount(): Int {
			// This gives 60 positions, 0 to 59, with the current month at 30: 30 months back and
			// 29 months ahead.
			return MONTHS_OFFSET * 2
		}

		override fun isViewFromObject(view: View, `object`: Any): Boolean {
			return view === `object`
		}

		/**
		 * Starts at -1, so the first onPageChanged call always counts as a change.
		 */
		private var currentPosition = -1

		fun onPageChanged() {
			val newCurrentPosition = currentItem
			val view = pages.get(newCurrentPosition)

			if (newCurrentPosition != currentPosition) {
				if (view != null)
					// The height is refreshed only when the position changed and that page is in
					// the cache.
					refreshHeight()
			}
			currentPosition = newCurrentPosition
		}

		fun notifyMonthChanged() {
			// The day of month is not reset, so plusMonths keeps the day of today, or clamps it to
			// the end of a shorter month.
			monthChangedListener?.setMonth(today.plusMonths((currentItem - MONTHS_OFFSET).toLong()))
		}
	}

	companion object {
		// Number of months before and after the current one
		private const val MONTHS_OFFSET = 30
	}
}
