package navigation

import zalbevik.android.gradehelper.R

class NavigationSections private constructor() {

    companion object {
        /**
         * Builds the fixed drawer layout. The only variation is the ads item, which is present
         * only for non-premium users.
         */
        fun createDefault(isPremium: Boolean): NavigationSections =
            NavigationSections().apply {
                val mainSection = NavigationSection().apply {
                    addItem(
                        NavigationItem(NavigationIdentifier.HOME, R.drawable.ic_home_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.AGENDA, R.drawable.ic_book_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.CALENDAR, R.drawable.ic_calendar_blank_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.TIMETABLE, R.drawable.ic_timetable)
                    )
                }

                val studySection = NavigationSection().apply {
                    addItem(
                        NavigationItem(NavigationIdentifier.GRADES, R.drawable.ic_trophy_variant_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.SUBJECTS, R.drawable.ic_school_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.ATTENDANCE, R.drawable.ic_calendar_check_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.TEACHERS, R.drawable.ic_account_tie_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.RECORDINGS, R.drawable.ic_microphone_outline)
                    )
                }

                val footerSection = NavigationSection().apply {
                    // Without premium the footer has four items, otherwise three. That makes 15
                    // entries with the two dividers, or 14.
                    if (!isPremium) addItem(
                        NavigationItem(NavigationIdentifier.ADS, R.drawable.ic_star_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.APPLE, R.drawable.ic_apple)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.HELP_FEEDBACK, R.drawable.ic_help_circle_outline)
                    )
                    addItem(
                        NavigationItem(NavigationIdentifier.SETTINGS, R.drawable.ic_settings_outline)
                    )
                }

                // The order of addSection is the order shown in the drawer.
                addSection(mainSection)
                addSection(studySection)
                addSection(footerSection)
            }
    }

    private val sections = mutableListOf<NavigationSection>()

    private fun addSection(section: NavigationSection): Boolean {
        return sections.add(section)
    }

    fun buildItems(): ArrayList<NavigationItem> {
        val navigationItems = arrayListOf<NavigationItem>()
        // A divider goes between sections only, never first or last. An empty section would still
        // add a divider, leaving two dividers next to each other.
        sections.forEachIndexed { index, section ->
            if (index > 0) navigationItems.add(NavigationDivider())
            navigationItems.addAll(section.items)
        }
        return navigationItems
    }
}
