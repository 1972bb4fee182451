/*
 * Hosts the navigation drawer's item list and connects it to the host activity's DrawerLayout and
 * toolbar. The activity calls setUp after onCreate. setUp stores the layout and builds a
 * DrawerToggle. On first use it opens the drawer, unless the fragment was restored from saved
 * state. onCreateView inflates the binding, draws a rounded background, pads the views for system
 * bars and cutouts, and starts collecting the selected item from two activity-scoped view models.
 * The adapter then highlights that item. Item taps and drawer openings are forwarded to the
 * activity when it implements DrawerCallbacks. The learned flag is shared with DrawerToggle and
 * persisted in default shared preferences.
 */
package zalbevik.android.gradehelper

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.binding.NavigationDrawerBinding
import app.callbacks.NameClickListener as OnItemSelectedListener
import app.ui.extensions.isDarkMode
import app.ui.extensions.launchCollector
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingTop
import navigation.NavigationAdapter
import navigation.NavigationItem
import app.planner.PlannerViewModel
import app.planner.ViewModelFactory2 as PlannerViewModelFactory
import app.planner.ProductStatusViewModel
import app.planner.BillingViewModelFactory as ProductStatusViewModelFactory

import zalbevik.android.gradehelper.utilities.MyApplication

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import com.google.android.material.elevation.SurfaceColors

import kotlinx.coroutines.launch

class NavigationDrawerFragment : Fragment(), LifecycleObserver {
    /**
     * Non-null only between onCreateView and onDestroyView, so viewBinding throws outside that
     * window.
     */
    private var binding: NavigationDrawerBinding? = null
    private var drawerLayout: DrawerLayout? = null
    private lateinit var drawerAdapter: NavigationAdapter
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Set in onCreate whenever a saved bundle arrives; setUp reads it to skip the first-run
     * auto-open after the fragment is recreated.
     */
    private var restoredFromState = false
    /**
     * Loaded from preferences in onCreate and flipped to true by DrawerToggle on the first open,
     * so the drawer auto-opens only until the user has seen it once.
     */
    private var drawerLearned = false

    /**
     * The tapped item is cast to NavigationItem, so any other type throws ClassCastException; taps
     * are always reported with fromUser set to true.
     */
    private val drawerItemListener: OnItemSelectedListener = OnItemSelectedListener { item ->
        getNavigationCallbacks()?.onDrawerItemSelected(item as NavigationItem, true)
    }

    /**
     * Scoped to the activity, so the same instance is shared with the activity and other
     * fragments; the factory runs only when that instance is first created, and it requires the
     * application to be MyApplication.
     */
    private val primaryViewModel: PlannerViewModel by activityViewModels {
        PlannerViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).holidayRepository
        )
    }
    private val secondaryViewModel: ProductStatusViewModel by activityViewModels {
        ProductStatusViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).createSyncManager()
        )
    }

    /**
     * Returns null when the activity does not implement DrawerCallbacks, in which case item
     * selections and openings are dropped.
     */
    private fun getNavigationCallbacks(): DrawerCallbacks? {
        return activity as? DrawerCallbacks
    }

    /**
     * Dark mode uses the higher-elevation SURFACE_2 tint so the drawer stands out against a dark
     * background; otherwise it uses SURFACE_1.
     */
    private fun getDrawerBackgroundColor(): Int {
        return if (context != null && requireContext().isDarkMode()) {
            SurfaceColors.SURFACE_2.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_1.getColor(requireContext())
        }
    }

    fun isDrawerOpen(): Boolean {
        return drawerLayout != null && drawerLayout!!.isDrawerOpen(GravityCompat.START)
    }

    /**
     * A null drawerLayout turns off the home/up button and creates no toggle. drawerLearned and
     * restoredFromState come from onCreate, so the auto-open decision depends on onCreate having
     * run first.
     */
    fun setUp(drawerLayout: DrawerLayout?, toolbar: Toolbar) {
        this.drawerLayout = drawerLayout
        val actionBar: ActionBar? = (activity as? AppCompatActivity)?.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(this.drawerLayout != null)
            actionBar.setHomeButtonEnabled(this.drawerLayout != null)
        }
        drawerToggle = if (this.drawerLayout != null)
            DrawerToggle(toolbar, this@NavigationDrawerFragment, activity, drawerLayout)
        else null
        if (!drawerLearned && !restoredFromState) this.drawerLayout?.openDrawer(GravityCompat.START)
        this.drawerToggle?.let {
            this.drawerLayout?.addDrawerListener(it)
        }
        // Posting defers syncState until the layout has run, so the toolbar indicator matches the
        // drawer's real open or closed state.
        this.drawerLayout?.post { drawerToggle?.syncState() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Deferred until the activity reaches CREATED, so the options menu is requested only once
        // the host is set up.
        activity?.lifecycleScope?.launchWhenCreated { setHasOptionsMenu(true) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoredFromState = true
        }
        drawerAdapter = NavigationAdapter(requireContext()).apply {
            listener = drawerItemListener
        }
        // Uses the same key that DrawerToggle writes to when the drawer is first opened.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("navigation_drawer_learned", false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The global menu is shown only while the drawer is open; DrawerToggle invalidates the
        // menu on every open and close, so this runs again each time.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NavigationDrawerBinding.inflate(inflater, container, false)
        val rootView = viewBinding.root
        viewBinding.root.background = createDrawerBackground()
        val drawList = viewBinding.recyclerView
        drawList.layoutManager = LinearLayoutManager(activity)
        drawList.adapter = drawerAdapter
        drawList.setHasFixedSize(true)
        // Base paddings are captured once so each inset dispatch adds to the original value rather
        // than piling up. For example, a top padding of 8px with a 24px status bar always gives
        // 32px, never 56px.
        val initialRootPaddingTop = viewBinding.root.paddingTop
        val initialRecyclerPaddingBottom = viewBinding.recyclerView.paddingBottom
        val initialRecyclerPaddingLeft = viewBinding.recyclerView.paddingLeft
        val initialRecyclerPaddingRight = viewBinding.recyclerView.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { root, insets ->
            root.setPaddingTop(initialRootPaddingTop + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.recyclerView) { recycler, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // Left and right padding follow only the display cutout, while the bottom follows the
            // system bars.
            val leftInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val rightInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            recycler.setPaddingBottom(initialRecyclerPaddingBottom + bottomInset)
            recycler.setPaddingLeft(initialRecyclerPaddingLeft + leftInset)
            recycler.setPaddingRight(initialRecyclerPaddingRight + rightInset)
            insets
        }
        // Drawer items
        observeDrawerItems()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes home-button presses to open or close the drawer; other items fall
        // through to the default handling.
        return if (drawerToggle != null && drawerToggle!!.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarantees the saved bundle is non-null, so onCreate marks the recreated fragment as
        // restored.
        outState.putInt("a", 1)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the toggle refresh its indicator after rotation or other configuration changes.
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    private fun createDrawerBackground(): Drawable {
        // Converts 24dp to pixels; at a display density of 2.0 this is 48px.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            requireContext().resources.displayMetrics
        )
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top-right corner is rounded; a null inset makes the shape a
        // solid fill.
        val shape = RoundRectShape(
            floatArrayOf(0f, 0f, radius, radius, 0f, 0f, 0f, 0f),
            null,
            null
        )
        // The paint color is taken once here, so a later dark-mode change applies only when the
        // view is recreated.
        val shapeDrawable = ShapeDrawable(shape)
        shapeDrawable.paint.color = getDrawerBackgroundColor()
        return shapeDrawable
    }

    private val viewBinding
        get(): NavigationDrawerBinding {
            return binding!!
        }

    private fun observeDrawerItems() {
        // repeatOnLifecycle starts the collection each time the fragment reaches STARTED and
        // cancels it when the fragment drops below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Keep the highlighted drawer item in sync with the view models
                launchCollector(
                    primaryViewModel.getSelectedNavigation(),
                    secondaryViewModel.getInAppStatus(),
                    lifecycleScope
                ) { item, isFromUser ->
                    applySelection(item, isFromUser)
                }
            }
        }
    }

    private fun applySelection(item: NavigationItem?, isFromUser: Boolean) {
        // A null selection falls back to HOME, so the adapter always has one item to highlight.
        drawerAdapter.submitItems(item ?: NavigationItem.HOME, isFromUser)
    }

    companion object

    // region class DrawerToggle
    class DrawerToggle(
        toolbar: Toolbar,
        private val fragment: NavigationDrawerFragment,
        activity: FragmentActivity?,
        drawerLayout: DrawerLayout?
    ) : ActionBarDrawerToggle(
        activity,
        drawerLayout,
        toolbar,
        R.string.navigation_drawer_open,
        R.string.navigation_drawer_close
    ) {
        /**
         * Runs through the drawer listener registered in setUp whenever the drawer finishes
         * opening.
         */
        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
            // Verify that the fragment is still attached
            // before doing anything else
            if (fragment.isAdded) {
                // The user has just learned about
                // using the drawer: let's save this
                // state to the preferences
                if (!fragment.drawerLearned) {
                    // Setting the flag in memory as well means later openings skip the preference
                    // write; apply saves it asynchronously.
                    fragment.drawerLearned = true
                    PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                        .edit()
                        .putBoolean("navigation_drawer_learned", true)
                        .apply()
                }
                // When the drawer is open, a menu is shown
                // in the toolbar: notify the system that a
                // new menu needs to be loaded
                fragment.activity?.invalidateOptionsMenu()
                // Notifies the activity only after the menu invalidation has been requested, and
                // only while the fragment is attached.
                fragment.getNavigationCallbacks()?.onDrawerOpened()
            }
        }

        /**
         * Triggers onCreateOptionsMenu again; because the drawer is now closed, the global menu is
         * no longer inflated.
         */
        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
            // Fragment is still attached
            if (fragment.isAdded) {
                // When the drawer is closed, the menu set in the
                // toolbar should be replaced with the one
                // defined by the AppCompatActivity
                fragment.activity?.invalidateOptionsMenu()
            }
        }
    }

    // region Interfaces
    interface DrawerCallbacks {
        /**
         * fromUser is true for taps in the drawer list; the host decides how to navigate to the
         * item.
         */
        fun onDrawerItemSelected(item: NavigationItem, fromUser: Boolean)
        /**
         * Called each time the drawer finishes opening while the fragment is attached.
         */
        fun onDrawerOpened()
    }

}
