/*
 * Checks three navigation rules that need no activity: the drawer's item list with and without
 * premium, the default screen read from the stored preference id, and the back stack's handling of
 * repeats and of its root.
 */
package navigation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun drawerShowsTheAdsEntryOnlyWithoutPremium() {
        val free = NavigationSections.createDefault(isPremium = false).buildItems()
        val paid = NavigationSections.createDefault(isPremium = true).buildItems()
        assertTrue(free.any { it.identifier == NavigationItem.ADS })
        assertFalse(paid.any { it.identifier == NavigationItem.ADS })
        // Three sections, so two dividers between them and none at either end.
        assertEquals(2, paid.count { it is NavigationDivider })
        assertFalse(paid.first() is NavigationDivider || paid.last() is NavigationDivider)
        // Premium removes exactly one item, the ads entry, and no divider.
        assertEquals(free.size - 1, paid.size)
    }

    @Test
    fun defaultScreenComesFromTheStoredIdAndFallsBackToHome() {
        val prefs = PreferencesHelper.getPreferences(context)
        // With no stored id the default is HOME.
        assertEquals(NavigationItem.HOME, NavigationItem.defaultFor(context))
        prefs.edit().putInt("pref_default_navigation_identifier", NavigationItem.TIMETABLE.id).commit()
        assertEquals(NavigationItem.TIMETABLE, NavigationItem.defaultFor(context))
        // An id of 99 matches no item: fromId gives NONE for it, and defaultFor falls back to
        // HOME.
        prefs.edit().putInt("pref_default_navigation_identifier", 99).commit()
        assertEquals(NavigationItem.HOME, NavigationItem.defaultFor(context))
        assertEquals(NavigationItem.NONE, NavigationItem.fromId(99))
    }

    @Test
    fun backStackSkipsRepeatsAndKeepsItsRoot() {
        val stack = NavigationBackStack()
        listOf(NavigationItem.HOME, NavigationItem.AGENDA, NavigationItem.AGENDA, NavigationItem.GRADES)
            .forEach { stack.push(it) }
        // Trace: the pushes leave HOME, AGENDA and GRADES, because the second AGENDA is skipped.
        // The first pop drops GRADES and returns AGENDA, the next drops AGENDA and returns HOME,
        // and with only HOME left pop returns null.
        assertEquals(NavigationItem.AGENDA, stack.pop())
        assertEquals(NavigationItem.HOME, stack.pop())
        assertNull(stack.pop())
    }
}
