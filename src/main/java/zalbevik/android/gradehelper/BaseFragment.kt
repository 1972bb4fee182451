package zalbevik.android.gradehelper

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

/**
 * The base of the top-level screens MainActivity shows: tells them how the host lays out its
 * navigation (rail, drawer) around them.
 */
abstract class BaseFragment : Fragment() {

    /** Whether the host shows the navigation rail beside this screen. */
    fun isNavigationRailVisible(): Boolean = activity?.findViewById<View>(R.id.navigation_rail) != null

    /**
     * Whether the navigation drawer is out of sight (it slides in from a DrawerLayout, or there is
     * none), rather than standing expanded beside this screen.
     */
    fun isNavigationDrawerHidden(): Boolean {
        val drawer = activity?.findViewById<View>(R.id.navigation_drawer) ?: return true
        return drawer.parent is DrawerLayout
    }

    /** Whether this screen is shown inside another screen rather than on its own. */
    fun isEmbedded(): Boolean = parentFragment != null
}
