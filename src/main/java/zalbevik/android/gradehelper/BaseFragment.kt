package zalbevik.android.gradehelper

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

/**
 * Base of the top-level screens shown in MainActivity's container: tells them how the activity
 * lays out its navigation, so they can leave room for it.
 */
abstract class BaseFragment : Fragment() {

    /** The activity's layout has a navigation rail beside the content. */
    protected val isRailVisible: Boolean
        get() = activity?.findViewById<View>(R.id.navigation_rail) != null

    /**
     * The activity shows the navigation drawer expanded beside the content: its layout has the
     * drawer and its root is no DrawerLayout that slides it over the content.
     */
    protected val isDrawerExpanded: Boolean
        get() = activity?.findViewById<View>(R.id.navigation_drawer) != null &&
                activity?.findViewById<View>(android.R.id.content)?.let {
                    (it as? android.view.ViewGroup)?.getChildAt(0) is DrawerLayout
                } == false

    /** The window is at least 600dp wide and high. */
    protected val isTablet: Boolean
        get() = resources.configuration.let { it.screenWidthDp >= 600 && it.screenHeightDp >= 600 }

    /** Whether the host shows the navigation rail beside this screen. */
    fun isNavigationRailVisible(): Boolean = isRailVisible

    /** Whether the navigation drawer is out of sight rather than standing expanded beside this screen. */
    fun isNavigationDrawerHidden(): Boolean = !isDrawerExpanded

    /** Whether this screen is shown inside another screen rather than on its own. */
    fun isEmbedded(): Boolean = parentFragment != null

    /** Whether the window is large enough to show two panes (a tablet). */
    fun isTwoPane(): Boolean = isTablet

    /** Whether a page takes the elevated surface colour as its background (two-pane layouts). */
    fun useSurfaceBackground(): Boolean = isTablet
}
