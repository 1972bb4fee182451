/*
 * Routes back presses among an open drawer, an app navigation stack and the activity's default
 * handling. The dispatcher asks the most recently added enabled callback first, so the
 * drawer-closing callback wins while the drawer listener keeps it enabled. Otherwise the toggle
 * callback pops the stack and passes the item to the handler. It is switched off while an
 * "on_menu_toggle" result reports the menu as opened.
 */
package app.events

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.OnBackPressedCallback
import navigation.NavigationBackStack
import navigation.NavigationItem

internal class DrawerToggleController(
    private val activity: AppCompatActivity,
    private val drawerLayout: DrawerLayout,
    private val navigationStack: NavigationBackStack,
    private val handler: ResultConsumer,
) {
    /**
     * Starts disabled; only the drawer listener turns it on.
     */
    private inner class CloseDrawerOnBackCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // 8388611 is Gravity.START
            drawerLayout.closeDrawer(8388611)
        }
    }

    private class DrawerStateListener(
        private val closeCallback: CloseDrawerOnBackCallback,
    ): DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: android.view.View) {
            closeCallback.isEnabled = true
        }

        override fun onDrawerClosed(drawerView: android.view.View) {
            closeCallback.isEnabled = false
        }
    }

    /**
     * Each call adds another listener and another pair of callbacks.
     */
    fun register() {
        val closeCallback = CloseDrawerOnBackCallback()
        drawerLayout.addDrawerListener(DrawerStateListener(closeCallback))

        val toggleCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // NONE means nothing was popped; any other item is consumed here.
                    navigationStack.pop().takeIf { it != NavigationItem.NONE }?.let {
                        handler.accept(it)
                        return
                    }

                    // Disabled for the moment so the dispatcher hands the back press on
                    isEnabled = false
                    // Without the disable above, the dispatcher would pick this callback again and
                    // recurse.
                    activity.onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }

        activity.supportFragmentManager.setFragmentResultListener(
            "on_menu_toggle",
            activity,
        ) { _, result ->
            toggleCallback.isEnabled = (!result.getBoolean("opened", false))
        }

        activity.onBackPressedDispatcher.addCallback(activity, toggleCallback)
        activity.onBackPressedDispatcher.addCallback(activity, closeCallback)
    }
}
