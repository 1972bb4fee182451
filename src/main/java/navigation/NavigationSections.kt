/*
 * Builds the drawer's layout as three ordered sections and flattens them into one list with a
 * divider between sections. createDefault is the only way to get an instance, since the
 * constructor is private, and it fills the main, study and footer sections in that order. The
 * flattened list is what NavigationAdapter wraps into rows.
 */
package navigation

import zalbevik.android.gradehelper.R

class NavigationSections private constructor() {

    companion object {
        fun createDefault(isPremium: Boolean): NavigationSections =
            NavigationSections().apply {
                val mainSection = NavigationSection().apply {
                    addItem(
                        NavigationEntry(NavigationItem.HOME, R.drawable.ic_home_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.AGENDA, R.drawable.ic_book_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.CALENDAR, R.drawable.ic_calendar_blank_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.TIMETABLE, R.drawable.ic_timetable)
                    )
                }

                val studySection = NavigationSection().apply {
                    addItem(
                        NavigationEntry(NavigationItem.GRADES, R.drawable.ic_trophy_variant_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.SUBJECTS, R.drawable.ic_school_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.ATTENDANCE, R.drawable.ic_calendar_check_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.TEACHERS, R.drawable.ic_account_tie_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.RECORDINGS, R.drawable.ic_microphone_outline)
                    )
                }

                val footerSection = NavigationSection().apply {
                    // The ads entry is left out for premium users, so the footer has three entries
                    // instead of four.
                    if (!isPremium) addItem(
                        NavigationEntry(NavigationItem.ADS, R.drawable.ic_star_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.APPLE, R.drawable.ic_apple)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.HELP_FEEDBACK, R.drawable.ic_help_circle_outline)
                    )
                    addItem(
                        NavigationEntry(NavigationItem.SETTINGS, R.drawable.ic_settings_outline)
                    )
                }

                // The order of these calls sets the order of the sections in buildItems.
                addSection(mainSection)
                addSection(studySection)
                addSection(footerSection)
            }
    }

    private val sections = mutableListOf<NavigationSection>()

    private fun addSection(section: NavigationSection): Boolean {
        return sections.add(section)
    }

    fun buildItems(): ArrayList<NavigationEntry> {
        val navigationItems = arrayListOf<NavigationEntry>()
        // A divider goes before every section but the first. Without premium this gives 4 + 1 + 5
        // + 1 + 4 = 15 entries, and with premium 14. Each call makes a new list and new divider
        // objects, while the section entries themselves are shared.
        sections.forEachIndexed { index, section ->
            if (index > 0) navigationItems.add(NavigationDivider())
            navigationItems.addAll(section.items)
        }
        return navigationItems
    }
}
