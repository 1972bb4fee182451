/*
 * Shows the settings screen: a list of ten rows whose taps open settings activities, plus action
 * rows for rating, feedback, help, the web page, tester sign-up and the info sheet. onCreateView
 * wires everything: it builds the adapter around one shared click listener, attaches the
 * action-row listeners, and registers scroll and window-insets listeners. The adapter reports a
 * tap only as a row index, and onItemSelected maps that index to a screen, so the two companion
 * arrays and the branches of its when must stay in the same order. The product status view model
 * is shared with the hosting activity and is asked for customer info before the web page opens.
 */
package zalbevik.android.gradehelper

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingsFragmentBinding
import zalbevik.android.gradehelper.activity.HolidayManagerActivity
import zalbevik.android.gradehelper.backup.BackupActivity
import zalbevik.android.gradehelper.settings.AccountActivity
import zalbevik.android.gradehelper.settings.PlannersActivity
import zalbevik.android.gradehelper.settings.PreferenceActivity
import zalbevik.android.gradehelper.settings.TermSettingsActivity
import zalbevik.android.gradehelper.settings.ThemeChooserActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.dialogs.HelpDialog
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.getDialogBehavior as dialogBehaviorOf
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import com.afollestad.materialdialogs.MaterialDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.launch
import com.google.android.material.elevation.SurfaceColors
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel

class SettingsFragment : BaseFragment() {

    /**
     * Set in onCreateView; boundBinding asserts non-null, so it may only be read while the view
     * exists, otherwise it throws a NullPointerException.
     */
    private var binding: SettingsFragmentBinding? = null
    private val boundBinding get() = binding!!

    // Shared with the hosting activity
    private val viewModel: ProductStatusViewModel by activityViewModels { createViewModelFactory() }
    /**
     * The adapter calls this with a null parent and an id of 0, so only the view and the position
     * carry information.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        onItemSelected(parent, view, position, id)
    }
    private val rateClickListener = View.OnClickListener { onRateClicked() }
    private val infoClickListener = View.OnClickListener { onInfoClicked() }
    private val testerClickListener = View.OnClickListener { onTesterClicked() }

    private val surface2Color
        get() = SurfaceColors.SURFACE_2.getColor(requireContext())

    private val surface0Color
        get() = SurfaceColors.SURFACE_0.getColor(requireContext())

    /**
     * Indices 1, 3, 4 and 9 all open PreferenceActivity and differ only in the "Type" extra (4, 1,
     * 2 and 0). Any index outside 0..9, such as NO_POSITION (-1), matches no branch and does
     * nothing.
     */
    private fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            0 -> launchIntent(Intent(activity, AccountActivity::class.java))
            1 -> {
                launchIntent(Intent(activity, PreferenceActivity::class.java).apply {
                    putExtra("Type", 4)
                })
            }

            2 -> launchIntent(Intent(activity, PlannersActivity::class.java))
            3 -> {
                launchIntent(Intent(activity, PreferenceActivity::class.java).apply {
                    putExtra("Type", 1)
                })
            }

            4 -> {
                launchIntent(Intent(activity, PreferenceActivity::class.java).apply {
                    putExtra("Type", 2)
                })
            }

            5 -> launchIntent(Intent(activity, TermSettingsActivity::class.java))
            6 -> launchIntent(Intent(activity, HolidayManagerActivity::class.java))
            7 -> launchIntent(Intent(activity, BackupActivity::class.java))
            8 -> launchIntent(Intent(activity, ThemeChooserActivity::class.java))
            9 -> {
                launchIntent(Intent(activity, PreferenceActivity::class.java).apply {
                    putExtra("Type", 0)
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout
        binding = SettingsFragmentBinding.inflate(inflater, container, false)
        val rootView = boundBinding.root

        // If the rail is visible and the drawer is also shown, the drawer width wins, because it
        // is applied second and replaces the rail padding.
        if (isRailVisible) {
            rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        }
        if (!isNavigationDrawerHidden()) {
            rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        }

        boundBinding.recyclerView.apply {
            adapter = SettingsAdapter(itemClickListener)
            setHasFixedSize(true)
            // Vertical scrolling is refused so that the list lays out all ten rows at full height
            // inside the outer scroll view, which does all the scrolling.
            layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically() = false
            }
        }

        boundBinding.rlSupport.setOnClickListener(rateClickListener)
        boundBinding.rlContact.setOnClickListener { onFeedbackClicked() }
        boundBinding.rlInfo.setOnClickListener(infoClickListener)
        boundBinding.rlWeb.setOnClickListener { onWebClicked() }
        boundBinding.rlAlpha.setOnClickListener(testerClickListener)
        boundBinding.rlPlus.setOnClickListener { onGoBackToMainClicked() }

        // Only phones get the scroll listener, so tablets keep the flat surface color at the top.
        if (!isTablet) {
            boundBinding.scrollRoot.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    onScrollChanged(rootView, scrollY)
                },
            )
        }

        // Initial paddings, to which the window insets are added
        val paddingTop = rootView.paddingTop
        // These values are read once, before any insets arrive. Each inset dispatch then adds
        // insets to the base values instead of stacking them onto padding that is already inset.
        val paddingBottom = boundBinding.container.paddingBottom
        val paddingLeft = boundBinding.container.paddingLeft
        val paddingRight = boundBinding.container.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { root, insets ->
            onApplyInsets(paddingTop, paddingBottom, paddingLeft, paddingRight, root, insets)
        }

        // Starts in the unscrolled color that onScrollChanged uses for scrollY 0.
        rootView.setBackgroundColor(surface0Color)
        boundBinding.container.setBackgroundColor(surface0Color)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reapplied every time the fragment resumes, so the navigation bar takes this screen's
        // surface color again.
        activity?.setNavigationBarStyle(true, surface0Color)
    }

    /**
     * Opens the app's store listing through the market scheme. If no installed app handles that
     * scheme, the exception is logged and the tap has no visible effect.
     */
    private fun onRateClicked() {
        val uri = Uri.parse("market://details?id=zalbevik.android.gradehelper")
        val playIntent = Intent(Intent.ACTION_VIEW, uri)

        try {
            launchIntent(playIntent)
        } catch (ex: ActivityNotFoundException) {
            Log.e(TAG, "Could not launch Google Play.", ex)
        }
    }

    private fun onInfoClicked() {
        HelpDialog.createInstance(requireActivity()).show()
    }

    /**
     * The mail address comes from HelpDialog, and the chooser lets the user pick a mail app.
     * Unlike the store launches, a failure to start the activity is not caught here.
     */
    private fun onFeedbackClicked() {
        val email = Intent(Intent.ACTION_SENDTO)
        email.data = Uri.parse(HelpDialog.getMailURI(requireContext()))
        launchIntent(Intent.createChooser(email, getString(R.string.label_send_email)))
    }

    private fun onWebClicked() {
        // Runs in lifecycleScope so the customer info call can complete off the click handler, and
        // it is cancelled when the fragment's lifecycle ends. Signed-in users get the page in a
        // custom tab; anyone else gets the info sheet, the same one the plus row opens.
        lifecycleScope.launch {
            val isSignedIn = viewModel.fetchCustomerInfo()
            if (isSignedIn) {
                CustomTabsIntent.Builder()
                    .build()
                    .launchUrl(requireContext(), Uri.parse("https://homepage.example"))
            } else {
                (activity as? MainActivity)?.showInfoSheet()
            }
        }
    }

    /**
     * The safe cast means nothing happens when the host is not MainActivity.
     */
    private fun onGoBackToMainClicked() {
        (activity as? MainActivity)?.showInfoSheet()
    }

    /**
     * Asks for confirmation first. Cancel only dismisses the dialog, while okay calls
     * onTesterDialogConfirmed. The corner radius reuses the bottom sheet dimension, and the dialog
     * behavior is derived from the host activity.
     */
    private fun onTesterClicked() {
        val context = requireContext()
        val behavior = dialogBehaviorOf(activity)
        MaterialDialog(context, behavior).apply {
            title(R.string.settings_tester_dialog_title)
            message(R.string.settings_tester_dialog_content)
            negativeButton(R.string.label_cancel)
            positiveButton(R.string.label_okay, null) { onTesterDialogConfirmed(it) }
            cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
            show()
        }
    }

    /**
     * Follows the same launch-and-log pattern as onRateClicked, but targets the testing sign-up
     * page over https.
     */
    private fun onTesterDialogConfirmed(dialog: MaterialDialog) {
        val uri = Uri.parse("https://play.google.com/apps/testing/zalbevik.android.gradehelper")
        val playIntent = Intent(Intent.ACTION_VIEW, uri)

        try {
            launchIntent(playIntent)
        } catch (ex: ActivityNotFoundException) {
            Log.e(TAG, "Could not launch Google Play.", ex)
        }
    }

    /**
     * Every launch in this class goes through here. It passes ActivityNotFoundException up to the
     * caller, and only the two store launches catch it.
     */
    private fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    // Uses the raised surface color once the content is scrolled away from the top
    private fun onScrollChanged(
        rootView: NestedScrollView,
        scrollY: Int,
    ) {
        // For example, scrollY 0 gives surface0, while scrollY 1 or any larger value gives the
        // raised surface2. Scrolling back to the top restores surface0.
        val requireScrolled = scrollY != 0
        val topBackgroundColor = if (requireScrolled) {
            surface2Color
        } else {
            surface0Color
        }
        rootView.animateBackgroundColor(topBackgroundColor)
    }

    /**
     * Used by activityViewModels only when the activity has no ProductStatusViewModel yet. It
     * expects the application object to be MyApplication, because that class supplies the sync
     * manager; any other application type throws ClassCastException at the cast.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val billingViewModelFactory = BillingViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).createSyncManager(),
        )
        return billingViewModelFactory
    }

    /**
     * Top and bottom come from the system bars, while left and right come only from the display
     * cutout. For example, an initial top padding of 16 with a 63 px status bar gives a top
     * padding of 79, and a later dispatch with 0 resets it to 16. The insets are returned
     * unconsumed, so child views still receive them.
     */
    private fun onApplyInsets(
        rootInitPaddingTop: Int,
        containerInitPaddingBottom: Int,
        containerInitPaddingLeft: Int,
        containerInitPaddingRight: Int,
        rootView: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val left = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
        val right = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
        rootView.setPaddingTop(rootInitPaddingTop + top)
        boundBinding.container.apply {
            setPaddingBottom(containerInitPaddingBottom + bottom)
            setPaddingLeft(containerInitPaddingLeft + left)
            setPaddingRight(containerInitPaddingRight + right)
        }
        return insets
    }

    /**
     * Rows are static: titles and icons come from the companion arrays, and each tap is forwarded
     * by index to the fragment's listener.
     */
    private class SettingsAdapter(private val itemClickListener: AdapterView.OnItemClickListener) :
        RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

        /**
         * The position is read at click time, so a tap during a layout change can pass
         * NO_POSITION, which onItemSelected ignores.
         */
        private fun onItemClicked(viewHolder: ViewHolder) {
            itemClickListener.onItemClick(
                null,
                viewHolder.itemView,
                viewHolder.bindingAdapterPosition,
                0,
            )
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.tvTitle)
            val iconView: ImageView = itemView.findViewById(R.id.ivIcon)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val row = LayoutInflater.from(parent.context)
                .inflate(R.layout.lr_settings, parent, false)
            return ViewHolder(row)
        }

        /**
         * The count follows the titles, so ICON_RES_IDS must be at least as long or
         * onBindViewHolder throws ArrayIndexOutOfBoundsException.
         */
        override fun getItemCount() = TITLE_RES_IDS.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.apply {
                titleView.setText(TITLE_RES_IDS[position])
                iconView.setImageResource(ICON_RES_IDS[position])
                // The listener is set again on each bind. Because it passes the holder rather than
                // the bound position, a recycled view always reports its current position.
                itemView.setOnClickListener { onItemClicked(this) }
            }
        }
    }

    companion object {

        private val TAG = SettingsFragment::class.java.simpleName

        /**
         * The order of this array fixes the row order. It must line up index for index with
         * ICON_RES_IDS and with the branches of onItemSelected; for example, index 5 must remain
         * the terms entry that opens TermSettingsActivity.
         */
        private val TITLE_RES_IDS = arrayOf(
            R.string.settings_activity_label_accounts,
            R.string.billing_perk_cloud_sync_title,
            R.string.settings_planners_and_cloud_sync,
            R.string.settings_notifications,
            R.string.settings_activity_label_timetable_calendar,
            R.string.settings_edit_terms,
            R.string.label_holidays,
            R.string.settings_backup,
            R.string.general_themes,
            R.string.settings_activity_label_general,
        )

        private val ICON_RES_IDS = arrayOf(
            R.drawable.ic_account_outline,
            R.drawable.ic_cloud_sync_outline,
            R.drawable.ic_book_outline,
            R.drawable.ic_bell_outline,
            R.drawable.ic_timetable_primary_24dp,
            R.drawable.ic_calendar_month_outline,
            R.drawable.ic_airballoon_outline,
            R.drawable.ic_cloud_upload_outline,
            R.drawable.ic_palette_outline,
            R.drawable.ic_settings_outline,
        )
    }
}
