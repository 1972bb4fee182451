/*
 * MainActivity hosts the app's main screens and decides whether the user may stay here. In
 * onCreate it sends the user to SetupActivity when first setup is incomplete. Otherwise it picks a
 * start screen, inflates the layout, and wires the drawer, navigation rail, toolbar and insets,
 * then starts the consent and ad flows. Screen changes go through navigateTo. It stores the choice
 * in PlannerViewModel and navigationTracker, removes the current fragment, and posts
 * fragmentSwitcher on the main handler to put in the new one. observeViewModels reacts to the
 * stored selection by updating the title and the rail and by sending a fragment result. The
 * companion isAppStarted flag is set in onStart and onStop and passed to every ad load.
 */
package zalbevik.android.gradehelper

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.navigation.NavigationBarView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import kotlinx.coroutines.launch
import agenda.AgendaFragment
import admob.AdMobManager
import ads.AdListener
import app.commit.CalendarFragment
import app.ui.binding.MainActivityBinding
import app.events.DrawerToggleController
import app.events.ResultConsumer
import zalbevik.android.gradehelper.dialogs.HelpDialog
import app.grade.sort.PlannerFragment
import timetable.dialog.HandleInvitationFragment
import app.startup.VersionMigrator
import navigation.NavigationBackStack
import navigation.NavigationItem
import app.settings.callbacks.PreferencesHelper
import app.settings.callbacks.ProfileImageImporter
import app.ui.term.SubjectsFragment
import app.holiday.TimetableFragment
import app.ui.extensions.isDarkMode
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setTopMargin
import app.livedata.combine.AppRater
import app.livedata.combine.StatusBarUtils
import app.livedata.combine.ThemeAttributes
import app.planner.PlannerViewModel
import app.planner.ViewModelFactory2 as PlannerViewModelFactory
import app.glance.WidgetUpdater
import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment
import zalbevik.android.gradehelper.setup.SetupActivity
import zalbevik.android.gradehelper.settings.AccountActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils
import zalbevik.android.gradehelper.workers.AppWidgetUpdateWatchDogWorker
import zalbevik.android.gradehelper.workers.NotificationDailyWatchDogWorker

class MainActivity : ActionHost(), UpdatedCustomerInfoListener, NavigationDrawerFragment.DrawerCallbacks, ResultConsumer {
    /**
     * Stays null when the layout has no navigation_drawer fragment; the menu provider checks it
     * before reading the drawer state.
     */
    private var navigationDrawerFragment: NavigationDrawerFragment? = null
    /**
     * Assigned in onCreate only after the first-setup check passes, so anything that reads binding
     * must run after that point.
     */
    private lateinit var binding: MainActivityBinding
    /**
     * Each navigateTo call that changes the screen pushes its identifier here; the same instance
     * is handed to DrawerToggleController.
     */
    private val navigationTracker = NavigationBackStack()
    private lateinit var adMobManager: AdMobManager
    /**
     * Main-looper handler used to delay fragment swaps and drawer actions; onDestroy removes any
     * fragmentSwitcher runs still queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate after the setup check and read again in every onResume.
     */
    private lateinit var consentInformation: ConsentInformation

    // Fragment switcher with pending identifier
    abstract class FragmentSwitcher : Runnable {
        /**
         * Written by navigateTo just before fragmentSwitcher is posted and read when run executes,
         * so a run that is still queued uses the most recent value.
         */
        var pendingIdentifier: NavigationItem? = null
    }

    /**
     * Built from the MyApplication repositories; its selected-navigation flow drives the title,
     * the rail and the fragment result in observeViewModels.
     */
    private val viewModel: PlannerViewModel by viewModels {
        PlannerViewModelFactory(
            application,
            (application as MyApplication).plannerRepository,
            (application as MyApplication).eventRepository,
            (application as MyApplication).timetableRepository,
            (application as MyApplication).collaborativeTimetableRepository,
            (application as MyApplication).lessonRepository,
            (application as MyApplication).holidayRepository
        )
    }

    /**
     * Null when the inflated root is not a DrawerLayout; every drawer call below goes through this
     * safe cast.
     */
    private val drawerLayout: DrawerLayout?
        get() = binding.root as? DrawerLayout

    /**
     * Collects the selection only while the activity is at least STARTED and collects again on
     * each restart. For example, SUBJECTS sets the toolbar title but has no rail case, so the rail
     * keeps its last item.
     */
    private fun observeViewModels() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getSelectedNavigation().collect { identifier ->
                    if (identifier != NavigationItem.AGENDA &&
                        identifier != NavigationItem.CALENDAR &&
                        identifier != NavigationItem.TIMETABLE) {
                        // AGENDA, CALENDAR and TIMETABLE leave the title unchanged; a null
                        // identifier or one without titleRes sets an empty title.
                        supportActionBar?.title = identifier?.titleRes?.let { getString(it) } ?: ""
                    }

                    when (identifier) {
                        // Setting selectedItemId makes the rail call navigationListener again.
                        // navigateTo then stops at its same-identifier check whenever the
                        // container already holds a fragment.
                        NavigationItem.AGENDA -> binding.navigationRail?.selectedItemId = R.id.agenda
                        NavigationItem.CALENDAR -> binding.navigationRail?.selectedItemId = R.id.calendar
                        NavigationItem.TIMETABLE -> binding.navigationRail?.selectedItemId = R.id.timetable
                        NavigationItem.HOME -> binding.navigationRail?.selectedItemId = R.id.home
                        NavigationItem.GRADES -> binding.navigationRail?.selectedItemId = R.id.grades
                        NavigationItem.TEACHERS -> binding.navigationRail?.selectedItemId = R.id.teachers
                        NavigationItem.SETTINGS -> binding.navigationRail?.selectedItemId = R.id.settings
                        else -> {}
                    }

                    // Every fragment that listens for this key receives the identifier; the
                    // identifier is null when the selection is null.
                    supportFragmentManager.setFragmentResult(
                        "key_select_navigation_identifier",
                        bundleOf("result_select_navigation_identifier" to identifier)
                    )
                }
            }
        }
    }

    private val fragmentSwitcher = object : FragmentSwitcher() {
        // Runs on the main handler after navigateTo has already removed the old fragment. It
        // replaces the container content with a fragment class chosen by pendingIdentifier, using
        // fade animations.
        override fun run() {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out)

            when (pendingIdentifier) {
                NavigationItem.HOME -> {
                    transaction.replace(R.id.container, HomeFragment::class.java, null, null)
                }
                NavigationItem.AGENDA -> {
                    transaction.replace(R.id.container, AgendaFragment::class.java, null, null)
                }
                NavigationItem.CALENDAR -> {
                    transaction.replace(R.id.container, CalendarFragment::class.java, null, null)
                }
                NavigationItem.TIMETABLE -> {
                    transaction.replace(R.id.container, TimetableFragment::class.java, null, null)
                }
                NavigationItem.GRADES -> {
                    transaction.replace(R.id.container, PlannerFragment::class.java, null, null)
                }
                NavigationItem.SUBJECTS -> {
                    transaction.replace(R.id.container, SubjectsFragment::class.java, null, null)
                }
                NavigationItem.ATTENDANCE -> {
                    transaction.replace(R.id.container, AttendanceFragment::class.java, null, null)
                }
                NavigationItem.TEACHERS -> {
                    transaction.replace(R.id.container, TeachersFragment::class.java, null, null)
                }
                NavigationItem.RECORDINGS -> {
                    transaction.replace(R.id.container, RecordingsFragment::class.java, null, null)
                }
                NavigationItem.SETTINGS -> {
                    transaction.replace(R.id.container, SettingsFragment::class.java, null, null)
                }
                else -> {
                    // Covers null and any entry not listed above, so the container always receives
                    // some fragment.
                    transaction.replace(R.id.container, androidx.fragment.app.Fragment::class.java, null, null)
                }
            }
            transaction.commit()
        }
    }

    /**
     * Maps rail item ids to identifiers. Returning true lets the rail mark the item as selected,
     * while an unknown id returns false and leaves the selection as it was.
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.agenda -> {
                selectNavigation(NavigationItem.AGENDA)
                true
            }
            R.id.calendar -> {
                selectNavigation(NavigationItem.CALENDAR)
                true
            }
            R.id.timetable -> {
                selectNavigation(NavigationItem.TIMETABLE)
                true
            }
            R.id.home -> {
                selectNavigation(NavigationItem.HOME)
                true
            }
            R.id.grades -> {
                selectNavigation(NavigationItem.GRADES)
                true
            }
            R.id.teachers -> {
                selectNavigation(NavigationItem.TEACHERS)
                true
            }
            R.id.settings -> {
                selectNavigation(NavigationItem.SETTINGS)
                true
            }
            else -> false
        }
    }

    private val navigationListener = NavigationBarView.OnItemSelectedListener { item -> handleMenuItem(item) }

    /**
     * Both callbacks fetch the subscription state again before reloading, so the ad manager always
     * gets the current ad-free result together with isAppStarted.
     */
    private val adListener = object : AdListener {
        override fun onAdClosed() {
            lifecycleScope.launch {
                val isAdfree = subscriptionViewModel.fetchCustomerInfo()
                adMobManager.loadAfterClose(this@MainActivity, isAdfree)
            }
        }

        override fun onAdLoaded() {
            lifecycleScope.launch {
                val isAdfree = subscriptionViewModel.fetchCustomerInfo()
                adMobManager.load(this@MainActivity, isAppStarted, isAdfree)
            }
        }
    }

    private fun requestConsent() {
        // The form is shown only when the platform requires it; onConsentFormDismissed runs in
        // either case.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, ::onConsentFormDismissed)
    }

    private fun onConsentFormDismissed(error: FormError?) {
        // A form error is only logged, so ads are still loaded after it.
        if (error != null) {
            logConsentError(error)
        }
        loadAds()
    }

    /**
     * Runs once requestConsentInfoUpdate succeeds and chains into the form step.
     */
    private fun onConsentSuccess() {
        requestConsent()
    }

    private fun onConsentFailure(error: FormError) {
        // On this path loadAds is never called, so ads wait for onResume's canRequestAds check.
        logConsentError(error)
    }

    private fun logConsentError(error: FormError) {
        // Logged as "errorCode: message" under the MainActivity tag.
        Log.w("MainActivity", String.format("%s: %s", error.errorCode, error.message))
    }

    private fun loadAds() {
        // The listener is set before the load so that the ad manager's load callbacks reach
        // adListener.
        adMobManager.setAdListener(adListener)
        lifecycleScope.launch {
            val isAdfree = subscriptionViewModel.fetchCustomerInfo()
            adMobManager.loadAppOpen(this@MainActivity, isAppStarted, isAdfree)
        }
    }

    /**
     * Public entry point that leaves the drawer as it is and uses the delayed fragment swap.
     */
    fun selectNavigation(identifier: NavigationItem) {
        navigateTo(identifier, closeDrawer = false, force = false)
    }

    /**
     * The three ordinals below run an action and return at once, so they never change the
     * selection, the back stack or the fragment. Because the match is by ordinal, reordering the
     * enum changes which entries take these paths.
     */
    private fun navigateTo(identifier: NavigationItem, closeDrawer: Boolean, force: Boolean) {
        // These entries start an action instead of showing a screen
        when (identifier.ordinal) {
            10 -> {
                drawerLayout?.closeDrawer(GravityCompat.START)
                // The drawer starts closing first and the action runs 320 ms later; ordinal 13
                // below follows the same pattern.
                handler.postDelayed({ showInfoSheet() }, 320L)
                return
            }
            13 -> {
                drawerLayout?.closeDrawer(GravityCompat.START)
                handler.postDelayed({ checkPendingPurchases() }, 320L)
                return
            }
            11 -> {
                val intent = Intent(Intent.ACTION_SENDTO)
                // The chooser sends to the mail URI that HelpDialog builds. This branch does not
                // close the drawer.
                intent.data = Uri.parse(HelpDialog.getMailURI(this))
                startActivity(Intent.createChooser(intent, getString(R.string.label_send_email)))
                return
            }
            else -> {}
        }

        if (closeDrawer) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        }

        // Selecting the current screen again does nothing while a fragment is shown. On a fresh
        // launch the container is empty, so the startup call passes even though onCreate already
        // stored the same identifier. After recreation, a restored fragment makes it return here
        // and keep that fragment.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment != null && viewModel.getSelectedNavigation().value == identifier) {
            return
        }

        // The selection is stored before the fragment change, so observers update the title and
        // rail during the swap delay.
        viewModel.setSelectedNavigation(identifier)
        navigationTracker.push(identifier)

        val existingFragment = supportFragmentManager.findFragmentById(R.id.container)
        // The old fragment is removed in its own commit, so the container stays empty until
        // fragmentSwitcher runs.
        if (existingFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(existingFragment)
            transaction.commit()
        }

        fragmentSwitcher.pendingIdentifier = identifier
        // Only the startup call from onCreate passes force, so the first screen appears without
        // the 320 ms delay.
        if (!force) {
            handler.postDelayed(fragmentSwitcher, 320L)
        } else {
            handler.post(fragmentSwitcher)
        }
    }

    /**
     * Registered when the activity is constructed, before it starts; the grant result is ignored.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ -> }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(permission)
            }
        }
    }

    override fun onDrawerItemSelected(identifier: NavigationItem, closeDrawer: Boolean) {
        // Drawer selections pass closeDrawer through and always use the delayed swap.
        navigateTo(identifier, closeDrawer, false)
    }

    /**
     * Both checks read binding, so they are valid only after onCreate has inflated the layout.
     */
    fun hasDrawerLayout(): Boolean = this.drawerLayout != null

    fun hasNavigationBar(): Boolean = binding.navigationRail != null

    /**
     * Ads are a stand-in that shows nothing, so the listener is called at once with no ad result.
     */
    fun requestAd(listener: zalbevik.android.gradehelper.interfaces.OnPostExecuteListener<Any?>) {
        listener.post(null)
    }

    fun showSignIn() {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    /**
     * Identifiers that arrive through ResultConsumer take the same path as rail selections.
     */
    override fun accept(identifier: NavigationItem) {
        selectNavigation(identifier)
    }

    override fun onDrawerOpened() {
        // Sends an empty result under "key_menu_close" to every fragment that listens for that
        // key.
        supportFragmentManager.setFragmentResult("key_menu_close", bundleOf())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1002 with RESULT_OK is handled. The result intent is expected to be
        // non-null, and its Uri is passed on to ProfileImageImporter.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            ProfileImageImporter.importProfileImage(this, data!!.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the theme is applied before any
        // layout is inflated.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        ThemeUtils.applyTheme(this)

        // The ad manager is set up before the setup check, because the finish() path still reaches
        // onDestroy, which calls release.
        adMobManager = AdMobManager.getInstance()
        adMobManager.initialize()

        lifecycle.addObserver(billingClientLifecycle)
        // Customer info updates from Purchases arrive in onReceived.
        Purchases.sharedInstance.updatedCustomerInfoListener = this
        VersionMigrator.migrate(this)

        val remoteConfig = Firebase.remoteConfig
        // Defaults are set and the remote values fetched without waiting; the activity goes on at
        // once.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()

        val preferences = PreferencesHelper.getPreferences(this)
        // On first launch the user goes to SetupActivity and this activity finishes before any
        // layout or binding exists.
        if (!preferences.getBoolean("completed_first_setup", false)) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }

        // The selection is stored before the layout exists and before observeViewModels starts
        // collecting.
        viewModel.setSelectedNavigation(resolveStartIdentifier(savedInstanceState))
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        drawerLayout?.let {
            // Registered only on layouts that have a drawer; it shares navigationTracker with
            // navigateTo.
            DrawerToggleController(this, it, navigationTracker, this).register()
        }

        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                val drawerFragment = navigationDrawerFragment
                // The menu is left empty while the drawer is open.
                if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
                    return
                }
                menuInflater.inflate(R.menu.main, menu)
            }

            // Every item is reported as handled here; the activity itself takes no action on it.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = true
        })

        binding.navigationRail?.setBackgroundColor(Color.TRANSPARENT)
        binding.navigationRail?.setOnItemSelectedListener(navigationListener)

        if (!hasDrawerLayout()) {
            // Without a drawer the root uses SURFACE_0 in dark mode and SURFACE_1 otherwise.
            binding.root.setBackgroundColor(
                if (this.isDarkMode())
                    SurfaceColors.SURFACE_0.getColor(this)
                else SurfaceColors.SURFACE_1.getColor(this)
            )
        }

        setSupportActionBar(binding.toolbar)
        StatusBarUtils.makeStatusBarTransparent(this)
        setNavigationBarStyle(true, ThemeAttributes.resolveThemeAttribute(this, R.attr.colorSurface))

        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The toolbar's top margin follows the system-bar top inset; the insets are
                // returned unchanged so other views still receive them.
                it.setTopMargin(systemBars.top)
            }
            insets
        }

        // The cast allows null, and setUp is passed drawerLayout even when that is null.
        navigationDrawerFragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment?
        navigationDrawerFragment?.let {
            it.setUp(drawerLayout, binding.toolbar)
        }

        // HOME is used only when the stored selection is null; force makes the first swap run on
        // the next handler turn.
        navigateTo(viewModel.getSelectedNavigation().value ?: NavigationItem.HOME, false, true)

        AppRater.maybeShowRateDialog(this)

        NotificationDailyWatchDogWorker.schedule(this)
        AppWidgetUpdateWatchDogWorker.schedule(this)
        requestNotificationPermission()
        // Collection starts after the first navigateTo, so its first emission updates the title
        // and rail for the screen that was just chosen.
        observeViewModels()

        // Google Mobile Ads SDK Consent
        val consentRequestParams = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)

        consentInformation.requestConsentInfoUpdate(
            this, consentRequestParams,
            ::onConsentSuccess, ::onConsentFailure
        )

        // This check runs right after the async update request, so it reflects whatever consent
        // state is already stored at this moment.
        if (consentInformation.canRequestAds()) {
            adMobManager.setAdListener(adListener)
        }

        // Invitation links are handled only on a fresh creation; later intents arrive through
        // onNewIntent.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        // Drops queued fragment swaps so that no transaction is built after the activity is
        // destroyed.
        handler.removeCallbacks(fragmentSwitcher)
        adMobManager.release()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        // Purchases updates are forwarded straight to subscriptionViewModel.
        subscriptionViewModel.updateCustomerInfo(customerInfo)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every fragment in the manager receives the result; null entries are skipped.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume tries the app-open ad again, but only when consent allows ads.
        lifecycleScope.launch {
            val adFree = subscriptionViewModel.fetchCustomerInfo()
            if (consentInformation.canRequestAds()) {
                adMobManager.loadAppOpen(this@MainActivity, isAppStarted, adFree)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.getSelectedNavigation().value?.let {
            // Saved by the enum id, not its ordinal; resolveStartIdentifier reads it back with
            // fromId.
            outState.putInt("selected_navigation_identifier", it.id)
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag lives in the companion object, so any instance of this activity shares it.
        isAppStarted = true
    }

    override fun onStop() {
        super.onStop()
        isAppStarted = false
        // Widgets are refreshed every time the activity stops.
        WidgetUpdater.updateAll(application)
    }

    /**
     * Order of precedence: the intent extra, then saved state, then NavigationItem.defaultFor. On
     * a fresh launch with no extra, fromId(NONE.id) gives NONE and the bundle is null, so the
     * default is used.
     */
    private fun resolveStartIdentifier(savedInstanceState: Bundle?): NavigationItem {
        val overrideIdentifier = NavigationItem.fromId(
            intent.getIntExtra("k_override_identifier", NavigationItem.NONE.id)
        )
        if (overrideIdentifier != NavigationItem.NONE) {
            return overrideIdentifier
        }

        val savedIdentifier = savedInstanceState?.getInt(
            "selected_navigation_identifier",
            NavigationItem.NONE.id
        )?.let { NavigationItem.fromId(it) }

        if (savedIdentifier != null && savedIdentifier != NavigationItem.NONE) {
            return savedIdentifier
        }

        return NavigationItem.defaultFor(this)
    }

    private fun handleIntent(intent: Intent) {
        // Only ACTION_VIEW intents that carry data are handled. The last path segment is the key,
        // so a path ending in "/invite/k1" gives "k1", and a Uri with no path segment shows
        // nothing.
        val action = intent.action
        val data = intent.data
        if (Intent.ACTION_VIEW == action && data != null) {
            data.lastPathSegment?.let { key ->
                val fragment = HandleInvitationFragment()
                fragment.removeInvitation(key)
                fragment.show(supportFragmentManager, HandleInvitationFragment::class.simpleName)
            }
        }
    }

    /**
     * isAppStarted is true between onStart and onStop and is passed to every ad load.
     */
    companion object {
        // App started flag
        private var isAppStarted = false
    }
}
