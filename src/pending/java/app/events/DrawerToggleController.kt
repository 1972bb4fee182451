package app.events

import androidx.appcompat.app.d_2
import androidx.drawerlayout.widget.DrawerLayout
import c.k0_2
import navigation.NavigationBackStack
import navigation.NavigationItem

/**
 * Handles back presses by popping the navigation stack first; a second callback follows the drawer
 * listener.
 */
internal class DrawerToggleController(
    private val activity: d_2,
    private val drawerLayout: DrawerLayout,
    private val navigationStack: NavigationBackStack,
    private val handler: ResultConsumer,
) {
    private inner class CloseDrawerOnBackCallback : k0_2(false) {
        override fun d() {
            // 8388611 is Gravity.START
            drawerLayout.d(8388611)
        }
    }

    private class DrawerStateListener(
        private val closeCallback: CloseDrawerOnBackCallback,
    ) : DrawerLayout.g_2() {
        override fun a(drawerView: android.view.View) {
            closeCallback.j(true)
        }

        override fun b(drawerView: android.view.View) {
            closeCallback.j(false)
        }
    }

    fun register() {
        val closeCallback = CloseDrawerOnBackCallback()
        drawerLayout.a(DrawerStateListener(closeCallback))

        val toggleCallback =
            object : k0_2(true) {
                override fun d() {
                    // Only a real item goes to the handler; NONE falls through to the default path
                    // below.
                    navigationStack.pop().takeIf { it != NavigationItem.NONE }?.let {
                        handler.accept(it)
                        return
                    }

                    // Disabled for the moment so the dispatcher hands the back press on
                    j(false)
                    activity.p().s()
                    // Set back to true so the callback is in the same state as before this press.
                    j(true)
                }
            }

        // The flag is the inverse of "opened"; a missing key counts as false, so toggleCallback
        // gets true.
        activity.s0().B1(
            "on_menu_toggle",
            activity,
        ) { _, result ->
            toggleCallback.j(!result.getBoolean("opened", false))
        }

        activity.p().o(activity, toggleCallback)
        activity.p().o(activity, closeCallback)
    }
}
