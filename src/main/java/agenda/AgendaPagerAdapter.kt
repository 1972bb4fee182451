/*
 * Supplies the agenda's pages to a ViewPager2. Each page is a new AgendaFragment2 that receives
 * its position and the tablet flag through its arguments. setEvents sets the page count and
 * reports a full change; until it is called, the count is zero. When any overdue event exists,
 * page 0 is the overdue list and one page per upcoming date follows.
 */
package agenda

import agenda.PagingUtils.Companion.sublist
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import android.os.Bundle
import zalbevik.android.gradehelper.realm.CalendarEvent
import java.time.LocalDate

class AgendaPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var inTabletUi: Boolean = false
    private var eventPageCount = 0
    private var overdueCount = 0

    override fun createFragment(position: Int): Fragment {
        return AgendaFragment2().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putBoolean("isInTabletUi", inTabletUi)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: three upcoming dates and two overdue events give 4 pages.
        return eventPageCount + (if (overdueCount > 0) 1 else 0)
    }

    fun setEvents(
        eventsByDate: Map<LocalDate, List<CalendarEvent>>,
        overdue: List<CalendarEvent>,
        inTabletUi: Boolean
    ) {
        // The flag is read in createFragment, so it only affects pages created after this call.
        this.inTabletUi = inTabletUi

        var visibleDates = eventsByDate.keys.toMutableSet()
        for (i in 0L..1L) {
            visibleDates.add(LocalDate.now().plusDays(i))
        }

        // Uses the same date rule as the fragment: the map keys plus today and tomorrow, past
        // dates dropped, and a cap of 14. The result is therefore between 2 and 14.
        eventPageCount =
            visibleDates.filter { it >= LocalDate.now() }
                .sorted()
                .sublist(0, 14)
                .size

        overdueCount = overdue.size

        notifyDataSetChanged()
    }

    companion object
}
