/*
 * Hosts a floating action menu that opens creation dialogs for whatever screen sits in the
 * activity's R.id.container, and keeps its buttons in step with the selected navigation item.
 * Other screens drive it through fragment results on the activity's fragment manager: toggle,
 * close, hide, show and select-navigation requests arrive in the on…Result handlers. Each open or
 * close of the menu is broadcast back under KEY_ON_MENU_TOGGLE. selectNavigation fills a six-slot
 * visibility array, applies it to the item buttons and decides whether the whole menu is shown.
 * Clicks build a Bundle with an entity_type code plus a term id or date from the current screen;
 * the binding exists only after onCreateView, and view work is deferred with launchWhenStarted.
 */
package zalbevik.android.gradehelper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import agenda.AgendaFragment
import app.commit.CalendarFragment
import app.ui.binding.ControlFragmentBinding
import app.ui.dialog.showFromFragment
import app.ui.extensions.setPaddingBottom
import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment
import com.github.clans.fab.FloatingActionMenu
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseFragment
import navigation.NavigationItem
import app.grade.sort.PlannerFragment
import app.ui.term.SubjectsFragment
import app.holiday.TimetableFragment

class FabMenuFragment : BaseFragment() {

    /**
     * Set in onCreateView; requireBinding throws if read before that.
     */
    private var binding: ControlFragmentBinding? = null

    /**
     * Whether the whole menu is shown (showMenu) or hidden (hideMenu), separate from whether its
     * items are expanded; starts true so setupFab shows it.
     */
    private var menuOpen = true
    /**
     * Last item passed to selectNavigation; saved in onSaveInstanceState and restored in onCreate,
     * falling back to NavigationItem.NONE's id when the key is absent.
     */
    private var navigationIdentifier : NavigationItem? = null

    /**
     * One slot per FLAG_POS_* index, nonzero meaning visible. All zero at first, so setupFab hides
     * every item button until a navigation item is selected.
     */
    private var visibilityFlags: Array<Int> = Array(6){0}
    /**
     * Created in onCreate and enabled only while the menu is expanded, so Back collapses the menu
     * instead of reaching other handlers.
     */
    private lateinit var backPressListener : OnBackPressedCallback

    private val menuButtonListener = View.OnClickListener(::openFabMenu)
    private val menuToggleListener = object : FloatingActionMenu.OnMenuToggleListener {
        override fun onMenuToggle(opened: Boolean) {
            this@FabMenuFragment.onMenuToggled(opened)
        }
    }

    private val requireBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts disabled; onMenuToggled flips isEnabled as the menu opens and closes.
        backPressListener = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                requireBinding.fabContainer.menu.close(true)
            }
        }

        savedInstanceState?.let {
            navigationIdentifier = NavigationItem.fromId(it.getInt(STATE_NAVIGATION_IDENTIFIER, NavigationItem.NONE.id))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ControlFragmentBinding.inflate(inflater, container, false)
        val root = requireBinding.root

        // Listeners sit on the activity's manager so any fragment there can post these keys; tying
        // them to viewLifecycleOwner removes them with the view and delivers results only while it
        // is at least started.
        activity?.supportFragmentManager?.setFragmentResultListener(KEY_FAB_TOGGLE, viewLifecycleOwner, ::onMenuToggleResult)
        activity?.supportFragmentManager?.setFragmentResultListener(KEY_SELECT_NAVIGATION_IDENTIFIER, viewLifecycleOwner, ::onNavigationResult)
        activity?.supportFragmentManager?.setFragmentResultListener(KEY_MENU_CLOSE, viewLifecycleOwner, ::onShowFabResult)
        activity?.supportFragmentManager?.setFragmentResultListener(KEY_HIDE_CONTROLS, viewLifecycleOwner, ::onHideFabResult)
        activity?.supportFragmentManager?.setFragmentResultListener(KEY_SHOW_CONTROLS, viewLifecycleOwner, ::onOpenFabResult)

        setupFab()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on the view lifecycle so the callback goes away together with the binding it
        // touches.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        navigationIdentifier?.let {
            outState.putInt(STATE_NAVIGATION_IDENTIFIER, it.id)
        }
    }

    private fun updateVisibilityFlags(navigationItem: NavigationItem) {
        // A fresh array each call, compared below with the current one. Example: HOME sets slots
        // 3, 4 and 5, giving [0,0,0,1,1,1]; any item outside the listed cases yields all zeros,
        // hiding every button.
        val flags = Array(6) { 0 }

        when (navigationItem) {
            NavigationItem.GRADES,
            NavigationItem.SUBJECTS -> {
                flags[FLAG_POS_GRADE] = 1
                flags[FLAG_POS_SUBJECT] = 1
            }

            // Only slot 2 is set here; none of the five buttons in applyItemVisibility reads that
            // slot, so all of them end up gone.
            NavigationItem.ATTENDANCE -> flags[FLAG_POS_ATTENDANCE] = 1

            NavigationItem.CALENDAR,
            NavigationItem.AGENDA,
            NavigationItem.HOME -> {
                flags[FLAG_POS_HOMEWORK] = 1
                flags[FLAG_POS_EXAM] = 1
                flags[FLAG_POS_EVENT] = 1
            }

            else -> Unit
        }

        // Skipping when unchanged avoids applyItemVisibility, which would also collapse an
        // expanded menu.
        if (!visibilityFlags.contentEquals(flags)) {
            visibilityFlags = flags
            applyItemVisibility()
        }
    }

    /**
     * Maps each nonzero slot to VISIBLE and zero to GONE, then collapses the menu without
     * animation, so any visibility change leaves the items folded.
     */
    private fun applyItemVisibility() {
        with(requireBinding) {
            fabContainer.fabGrades.visibility = if (visibilityFlags[FLAG_POS_GRADE] != 0) View.VISIBLE else View.GONE
            fabContainer.fabSubject.visibility = if (visibilityFlags[FLAG_POS_SUBJECT] != 0) View.VISIBLE else View.GONE
            fabContainer.fabHomework.visibility = if (visibilityFlags[FLAG_POS_HOMEWORK] != 0) View.VISIBLE else View.GONE
            fabContainer.fabExam.visibility = if (visibilityFlags[FLAG_POS_EXAM] != 0) View.VISIBLE else View.GONE
            fabContainer.fabEvent.visibility = if (visibilityFlags[FLAG_POS_EVENT] != 0) View.VISIBLE else View.GONE

            fabContainer.menu.close(false)
        }
    }

    private fun setupFab() {
        with(requireBinding) {
            // The scrim behind the menu starts gone and unclickable; onMenuToggled fades it in and
            // out. Tapping it while clickable toggles the menu, closing it when open.
            background.visibility = View.GONE
            background.isClickable = false
            background.setOnClickListener {
                requireBinding.fabContainer.menu.toggle(true)
            }
        }

        with(requireBinding.fabContainer) {
            // Main button taps go to openFabMenu, and every open or close of the items reaches
            // onMenuToggled.
            menu.setOnMenuButtonClickListener(menuButtonListener)
            menu.setOnMenuToggleListener(menuToggleListener)

            fabGrades.setOnClickListener(::onAddGradeClick)
            fabSubject.setOnClickListener(::onAddSubjectClick)
            fabHomework.setOnClickListener(::onAddHomeworkClick)
            fabExam.setOnClickListener(::onAddExamClick)
            fabEvent.setOnClickListener(::onAddEventClick)
        }

        // Applies the current flags, resets translation and puts the menu in the menuOpen state,
        // all without animation while the view is being built.
        applyItemVisibility()
        animateFabTranslation(false)

        if (menuOpen) {
            requireBinding.fabContainer.menu.showMenu(false)
        } else {
            requireBinding.fabContainer.menu.hideMenu(false)
        }

        // Read once, outside the listener, so repeated inset passes add to the layout's own
        // padding rather than to an already padded value. Example: 16 px layout padding and a 48
        // px navigation bar give 64 px on every pass.
        val initialPadding = requireBinding.fabContainer.root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.fabContainer.root) { view, insets ->
            view.setPaddingBottom(initialPadding + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)

            // Side margins follow the system bar insets; layout params that are not margin params
            // are left as they are.
            val left = insets.getInsets(WindowInsetsCompat.Type.systemBars()).left
            val right = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.leftMargin = left
                it.rightMargin = right
            }

            // Returned unconsumed so other views still receive them.
            insets
        }
    }
    /**
     * Each item button goes through onAddEntityClick, which tells them apart by the clicked view.
     */
    private fun onAddGradeClick(v: View) {
        onAddEntityClick(v)
    }

    private fun onAddSubjectClick(v: View) {
        onAddEntityClick(v)
    }

    private fun onAddHomeworkClick(v: View) {
        onAddEntityClick(v)
    }

    private fun onAddExamClick(v: View) {
        onAddEntityClick(v)
    }

    private fun onAddEventClick(v: View) {
        onAddEntityClick(v)
    }

    /**
     * Collapses the menu, matches the clicked view against the binding's buttons and builds the
     * dialog arguments: grade gets entity_type 0 plus term_id from a PlannerFragment or
     * SubjectsFragment, subject gets 2, homework, exam and event get 4, 5 and 6 plus a datetime
     * string from an AgendaFragment or CalendarFragment. When the screen offers no term or date,
     * that key is simply left out.
     */
    private fun onAddEntityClick(v: View) {
        requireBinding.fabContainer.menu.close(false)

        val bundle = Bundle()

        if (v == requireBinding.fabContainer.fabGrades) {
            bundle.putInt("entity_type", 0)

            // Looked up in the parent manager, which owns the R.id.container screen.
            val currentFragment = parentFragmentManager.findFragmentById(R.id.container)
            when (currentFragment) {
                is PlannerFragment -> currentFragment.getSelectedTermId()?.let {
                    bundle.putLong("term_id", it)
                }

                is SubjectsFragment -> currentFragment.selectedTermId?.let {
                    bundle.putLong("term_id", it)
                }
            }

        } else if (v == requireBinding.fabContainer.fabSubject) {
            bundle.putInt("entity_type", 2)

        } else if (v == requireBinding.fabContainer.fabHomework) {
            bundle.putInt("entity_type", 4)

            when (val currentFragment = parentFragmentManager.findFragmentById(R.id.container)) {
                is AgendaFragment -> currentFragment.getDisplayedDate()?.let {
                    bundle.putString("datetime", it.toString())
                }
                is CalendarFragment -> currentFragment.selectedDate?.let {
                    bundle.putString("datetime", it.toString())
                }
            }

        } else if (v == requireBinding.fabContainer.fabExam) {
            bundle.putInt("entity_type", 5)

            when (val currentFragment = parentFragmentManager.findFragmentById(R.id.container)) {
                is AgendaFragment -> currentFragment.getDisplayedDate()?.let {
                    bundle.putString("datetime", it.toString())
                }
                is CalendarFragment -> currentFragment.selectedDate?.let {
                    bundle.putString("datetime", it.toString())
                }
            }

        } else if (v == requireBinding.fabContainer.fabEvent) {
            bundle.putInt("entity_type", 6)

            when (val currentFragment = parentFragmentManager.findFragmentById(R.id.container)) {
                is AgendaFragment -> currentFragment.getDisplayedDate()?.let {
                    bundle.putString("datetime", it.toString())
                }
                is CalendarFragment -> currentFragment.selectedDate?.let {
                    bundle.putString("datetime", it.toString())
                }
            }

        }

        // Reached for every view, so a view matching no button still opens the dialog with an
        // empty bundle.
        showFromFragment(bundle)
    }

    /**
     * Uses binding?. so a result arriving without a view does nothing instead of throwing.
     */
    private fun onMenuToggleResult(key: String, bundle: Bundle) {
        binding?.fabContainer?.menu?.toggle(true)
    }
    /**
     * Expects the NavigationItem object itself under EXTRA_SELECT_NAVIGATION_IDENTIFIER; a value
     * of any other type is ignored.
     */
    private fun onNavigationResult(key: String, result: Bundle) {
        (result[EXTRA_SELECT_NAVIGATION_IDENTIFIER] as? NavigationItem)?.let {
            selectNavigation(it)
        }
    }
    /**
     * KEY_MENU_CLOSE leads here, and showFab only collapses the expanded items.
     */
    private fun onShowFabResult(key: String, bundle: Bundle) {
        showFab(true)
    }
    /**
     * KEY_HIDE_CONTROLS hides the whole menu; KEY_SHOW_CONTROLS below shows it again.
     */
    private fun onHideFabResult(key: String, bundle: Bundle) {
        hideMenu(true)
    }
    private fun onOpenFabResult(key: String, bundle: Bundle) {
        openMenu(true)
    }

    /**
     * Waits until the fragment is started, so a call made while stopped takes effect on the next
     * start.
     */
    fun showFab(animate : Boolean) {
        lifecycleScope.launchWhenStarted {
            requireBinding.fabContainer.menu.close(animate)
        }
    }

    fun hideMenu(animate : Boolean) {
        // Stored at once, ahead of the deferred view update, so a view built in the meantime
        // starts hidden.
        menuOpen = false
        lifecycleScope.launchWhenStarted {
            setMenuOpen(menuOpen, animate)
        }
    }

    fun openMenu(animate: Boolean) {
        menuOpen = true
        lifecycleScope.launchWhenStarted {
            setMenuOpen(menuOpen, animate)
        }
    }

    /**
     * Stores the item at once, then, once started, updates the item buttons, shows or hides the
     * whole menu and slides it back to its resting position.
     */
    fun selectNavigation(identifier: NavigationItem) {
        navigationIdentifier = identifier
        lifecycleScope.launchWhenStarted {
            updateVisibilityFlags(identifier)
            applyNavigationState(identifier, true)
            animateFabTranslation(true)
        }
    }

    /**
     * Keeps menuOpen and the menu's shown state in step.
     */
    private fun setMenuOpen(open: Boolean, animate: Boolean) {
        menuOpen = open

        if (open) {
            requireBinding.fabContainer.menu.showMenu(animate)
        } else {
            requireBinding.fabContainer.menu.hideMenu(animate)
        }
    }

    private fun applyNavigationState(navigation: NavigationItem, animate: Boolean) {
        // Decided by the enum's position: ordinals 9 and 12 hide the whole menu, any other item
        // shows it. Reordering NavigationItem changes which screens get no menu.
        when (navigation.ordinal) {
            9, 12 -> setMenuOpen(false, animate)
            else -> setMenuOpen(true, animate)
        }
    }

    /**
     * Both branches end at translationY 0: show animates there over 225 ms with an overshoot, the
     * other case snaps there instantly, as setupFab needs.
     */
    private fun animateFabTranslation(show: Boolean) {
        if (show) {
            requireBinding.fabContainer.menu
                .animate()
                .translationY(0F)
                .setInterpolator(OvershootInterpolator())
                .setDuration(225L)
                .start()
        } else {
            requireBinding.fabContainer.menu.translationY = 0F
        }
    }

    /**
     * The main button's action depends on the screen in R.id.container: planner, attendance and
     * teachers screens open the creation dialog directly with entity_type 0, 1 or 7, the planner
     * adding its term_id; the timetable posts KEY_CREATE_LESSON with selected_date_id instead of a
     * dialog; any other screen expands or collapses the items.
     */
    private fun openFabMenu(v: View) {
        val bundle = Bundle()

        when (val currentFragment = parentFragmentManager.findFragmentById(R.id.container)) {
            is PlannerFragment -> {
                requireBinding.fabContainer.menu.close(false)
                bundle.putInt("entity_type", 0)
                currentFragment.getSelectedTermId()?.let {
                    bundle.putLong("term_id", it)
                }
            }

            is AttendanceFragment -> {
                requireBinding.fabContainer.menu.close(false)
                bundle.putInt("entity_type", 1)
            }

            is TeachersFragment -> {
                requireBinding.fabContainer.menu.close(false)
                bundle.putInt("entity_type", 7)
            }

            is TimetableFragment -> {
                currentFragment.selectedDate?.let {
                    bundle.putString("selected_date_id", it.toString())
                }
                requireBinding.fabContainer.menu.close(false)
                activity?.supportFragmentManager?.setFragmentResult(KEY_CREATE_LESSON, bundle)
                return
            }

            else -> {
                // Returns early so no dialog opens for screens without a direct action.
                requireBinding.fabContainer.menu.toggle(true)
                return
            }
        }

        showFromFragment(bundle)
    }

    /*Menu button on toggled animation*/
    private fun onMenuToggled(opened: Boolean) {
        // The scrim starts visible at the opposite alpha, so the animator below always fades
        // across the full range; opening goes from 0 to 1.
        requireBinding.background.alpha = if (opened) 0F else 1F
        requireBinding.background.visibility = View.VISIBLE
        backPressListener.isEnabled = opened

        // Lets other fragments listening for KEY_ON_MENU_TOGGLE read the new state under
        // EXTRA_OPENED.
        activity?.supportFragmentManager?.setFragmentResult(KEY_ON_MENU_TOGGLE, bundleOf(EXTRA_OPENED to opened))

        ObjectAnimator.ofFloat(requireBinding.background, "alpha", if (opened) 1F else 0F).apply {
            duration = 400
            interpolator = OvershootInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Clickable only while opening, so a fading-out scrim no longer toggles the
                    // menu on tap.
                    requireBinding.background.isClickable = opened
                }
                override fun onAnimationEnd(animation: Animator) {
                    // After closing, the scrim leaves the layout; after opening it stays at full
                    // alpha.
                    if (!opened) {
                        requireBinding.background.alpha = 0F
                        requireBinding.background.visibility = View.GONE
                    }
                }
            })
        }.start()
    }

    companion object {
        /**
         * Indices into visibilityFlags; the array size of 6 must cover all of them.
         */
        private const val FLAG_POS_GRADE = 0
        private const val FLAG_POS_SUBJECT = 1
        private const val FLAG_POS_ATTENDANCE = 2
        private const val FLAG_POS_HOMEWORK = 3
        private const val FLAG_POS_EXAM = 4
        private const val FLAG_POS_EVENT = 5

        /**
         * Bundle key for navigationIdentifier's id.
         */
        private const val STATE_NAVIGATION_IDENTIFIER = "state_navigation_identifier"

        /**
         * Fragment result keys on the activity's manager; senders and receivers elsewhere must use
         * the same strings.
         */
        private const val KEY_FAB_TOGGLE = "key_fab_toggle"
        private const val KEY_SELECT_NAVIGATION_IDENTIFIER = "key_select_navigation_identifier"
        private const val KEY_MENU_CLOSE = "key_menu_close"
        private const val KEY_HIDE_CONTROLS = "key_hide_controls"
        private const val KEY_SHOW_CONTROLS = "key_show_controls"
        private const val KEY_ON_MENU_TOGGLE = "on_menu_toggle"
        private const val KEY_CREATE_LESSON = "create_lesson"

        private const val EXTRA_SELECT_NAVIGATION_IDENTIFIER = "result_select_navigation_identifier"
        private const val EXTRA_OPENED = "opened"
    }
}
