/*
 * Shows the user's holidays in a scrolling list, with actions to add one, edit one or delete one.
 * The holiday flow from the view model is collected while the activity is started and passed to an
 * inner adapter, which diffs each new list and binds each holiday's name and formatted date range.
 * Taps on a row or the add button call showFromActivity with a bundle, and the delete button calls
 * the view model's deleteHoliday. onCreate must assign binding and listAdapter before setupViews
 * and observeHolidays run, because both read them.
 */
package zalbevik.android.gradehelper.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils
import app.planner.HolidayViewModel
import app.planner.HolidayViewModelFactory
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch
import app.ui.dialog.showFromActivity
import app.ui.binding.HolidayBinding
import app.ui.binding.HolidayListItemBinding
import app.livedata.combine.StatusBarUtils
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight

/**
 * Activity that lets the user manage holidays.
 */
class HolidayManagerActivity : AppCompatActivity() {

    // region Fields

    private val viewModel: HolidayViewModel by viewModels {
        // The view model is created lazily on first access, with repositories taken from the
        // application object; the casts throw ClassCastException if the application is not a
        // MyApplication.
        HolidayViewModelFactory(
            application,
            (application as MyApplication).plannerRepository,
            (application as MyApplication).holidayRepository
        )
    }
    /**
     * Both lateinit fields are assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HolidayBinding
    private lateinit var listAdapter: HolidayAdapter

    // endregion

    // region Overridden methods

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge lets content draw behind the system bars, which is why setupViews pads and
        // offsets views by the window insets.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Apply app theme
        ThemeUtils.applyTheme(this)

        // Setup view binding and content view
        binding = HolidayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup list adapter
        listAdapter = HolidayAdapter().apply {
            // The edit bundle carries the holiday id next to entity_type 9, while the add button
            // sends entity_type alone.
            onEditClick = { holiday ->
                showFromActivity(
                    bundleOf(
                        "entity_type" to 9,
                        "entity_id" to holiday.id
                    )
                )
            }
            onDeleteClick = { holiday ->
                viewModel.deleteHoliday(holiday)
            }
        }

        setupViews()
        observeHolidays()
    }

    /**
     * Only the toolbar's up arrow, enabled in setupViews, is handled; any other item returns false
     * without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return false
    }

    // endregion

    // region Setups

    /**
     * Prepare views for display by:
     * - Changing background, status bar and navigation bar colors
     * - Setting a listener for FAB click that opens the holiday editor
     * - Setting a scroll listener on the recycler view that changes the root background color
     * - Applying window insets to the toolbar, the recycler view and the FAB
     */
    private fun setupViews() {
        binding.root.setBackgroundColor(surfaceColor)
        binding.recycler.setBackgroundColor(surfaceColor)

        // Setup toolbar
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set legacy status bar color
        StatusBarUtils.setLegacyStatusBarColor(this, surfaceColor)

        // Set navigation bar style
        setNavigationBarStyle(true, surfaceColor)

        // Setup recycler view
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = listAdapter
        // The root background follows the list's scroll position: at an offset of 0 it shows the
        // flat surface color, and at an offset of 40 pixels it animates to the elevated color.
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also calls onScrolled with dx and dy both 0 after layout changes;
                // those calls are ignored here.
                if (dy == 0)
                    return

                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                binding.root.animateBackgroundColor(
                    if (verticalOffset == 0) surfaceColor else elevatedSurfaceColor
                )
            }
        })

        //FAB
        binding.fab.setOnClickListener {
            showFromActivity(bundleOf("entity_type" to 9))
        }

        // Handle window insets
        val paddingLeft = binding.recycler.paddingLeft
        val paddingRight = binding.recycler.paddingRight
        val paddingBottom = binding.recycler.paddingBottom
        val marginLayoutParams = binding.fab.layoutParams as? ViewGroup.MarginLayoutParams
        val fabMarginBottom = marginLayoutParams?.bottomMargin ?: 0
        val fabMarginLeft = marginLayoutParams?.leftMargin ?: 0
        val fabMarginRight = marginLayoutParams?.rightMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val systemInsetTop = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val systemInsetBottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // Top and bottom come from all system bars, while left and right come only from the
            // navigation bars.
            val systemInsetLeft = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).left
            val systemInsetRight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).right
            (binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = systemInsetTop
            binding.recycler.apply {
                setPaddingLeft(paddingLeft + systemInsetLeft)
                setPaddingRight(paddingRight + systemInsetRight)
                setPaddingBottom(paddingBottom + systemInsetBottom)
            }
            (binding.fab.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = fabMarginBottom + systemInsetBottom
                leftMargin = fabMarginLeft + systemInsetLeft
                rightMargin = fabMarginRight + systemInsetRight
            }

            // Return the insets unchanged
            windowInsets
        }
    }

    /**
     * Observe holiday data
     */
    private fun observeHolidays() {
        // repeatOnLifecycle cancels the collection when the activity stops and starts a new one on
        // each return to STARTED, so the list is only updated while it can be seen.
        this.lifecycleScope.launch {
            this@HolidayManagerActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.plannerHolidays
                    .collect { event ->
                        listAdapter.setHolidays(event)
                    }
            }
        }
    }

    // endregion

    // region Adapter

    /**
     * Adapter used by the recycler view of this activity
     */
    inner class HolidayAdapter : RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder>() {
        /**
         * Both callbacks are assigned in onCreate; while one is null, its click does nothing.
         */
        var onDeleteClick: ((Holiday) -> Unit)? = null
        var onEditClick: ((Holiday) -> Unit)? = null

        /**
         * The MEDIUM localized style uses the default locale in effect when the adapter is
         * created.
         */
        private val dateFormatter =
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

        /**
         * AsyncListDiffer computes the difference between lists on a background thread, then swaps
         * currentList and sends item change events to this adapter on the main thread.
         */
        private val differ = AsyncListDiffer(this, DiffCallback())

        /**
         * Each holiday passes through copy() before the list is submitted, so the differ compares
         * these copies instead of the objects the caller keeps.
         */
        fun setHolidays(holidays: List<Holiday>) {
            differ.submitList(holidays.map { it.copy() })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidayViewHolder {
            // attachToParent is false because RecyclerView adds the item view to itself.
            val binding = HolidayListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HolidayViewHolder(binding)
        }

        override fun onBindViewHolder(holder: HolidayViewHolder, position: Int) {
            // Binding reads differ.currentList, the same list getItemCount measures, so the
            // position always stays within range.
            holder.bind(differ.currentList[position])
        }

        override fun getItemCount(): Int =
            differ.currentList.size

        inner class HolidayViewHolder(private val binding: HolidayListItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(holiday: Holiday) {
                // Both dates are formatted with the shared formatter; the subtitle joins them with
                // a separator character and two spaces on each side.
                val start = dateFormatter.format(holiday.startDate)
                val end = dateFormatter.format(holiday.endDate)

                binding.apply {
                    titleText.text = holiday.name
                    subtitleText.text = "$start  \u2794  $end"
                    // The listeners are set again on every bind and capture the holiday being
                    // bound, so a recycled holder acts on its current item rather than an earlier
                    // one.
                    deleteButton.setOnClickListener {
                        onDeleteClick?.invoke(holiday)
                    }
                }

                // Bind click listener to the item view
                itemView.setOnClickListener { onEditClick?.invoke(holiday) }
            }
        }

        private inner class DiffCallback : DiffUtil.ItemCallback<Holiday>() {
            override fun areItemsTheSame(oldItem: Holiday, newItem: Holiday): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Holiday, newItem: Holiday): Boolean =
                oldItem.id == newItem.id
        }
    }

    // endregion

    private val surfaceColor: Int
        get() = SurfaceColors.SURFACE_0.getColor(this)

    /**
     * Like surfaceColor, this value is looked up from the activity's theme on every read and is
     * never cached.
     */
    private val elevatedSurfaceColor: Int
        get() = SurfaceColors.SURFACE_2.getColor(this)
}
