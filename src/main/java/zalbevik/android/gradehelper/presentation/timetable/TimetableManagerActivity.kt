/*
 * Shows the user's timetables in a list where one can be selected, edited, deleted or added.
 * onCreate inflates the binding, creates the adapter with row clicks routed to an options bottom
 * sheet, styles the views, then observes the view model's timetables. Each update is a pair of
 * list and selected id, which the adapter turns into display items and diffs off the main thread.
 * A selection from either the options sheet or a row's checkbox is written to the default shared
 * preferences. Deletion goes through the view model inside a coroutine bound to the activity's
 * lifecycle.
 */
package zalbevik.android.gradehelper.presentation.timetable

import clicks.DialogHelper
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.ThemeUtils
import zalbevik.android.gradehelper.utilities.MyApplication
import databinding.ActivityTimetableManagerBinding
import databinding.ItemTimetableBinding
import timetable.dialog.TimetableInsertBottomSheet
import androidx.preference.PreferenceManager
import kotlinx.coroutines.launch
import app.ui.dialog.showFromActivity
import app.livedata.combine.StatusBarUtils
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.animateBackgroundColor
import viewmodel.TimetableViewModel
import viewmodel.TimetableViewModelFactory

class TimetableManagerActivity : AppCompatActivity() {


    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, as
     * does reading listAdapter before onCreate.
     */
    private lateinit var binding: ActivityTimetableManagerBinding

    private lateinit var listAdapter: TimetableListAdapter

    /**
     * The factory lambda runs on first access of viewModel, which is observeTimetables here, and
     * takes both repositories from the MyApplication instance; the cast throws if the application
     * object is another type.
     */
    private val viewModel: TimetableViewModel by viewModels {
        val app = this.application as MyApplication
        TimetableViewModelFactory(this.application, app.timetableRepository, app.plannerRepository)
    }

    /************************************************************** Activity lifecycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeUtils.applyTheme(this)

        binding = ActivityTimetableManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter must exist before setupViews attaches it to the RecyclerView and before
        // observeTimetables submits data to it.
        listAdapter = TimetableListAdapter().apply {
            onItemClickListener = { showTimetableOptions(it) }
        }

        setupViews()
        observeTimetables()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled, by finishing; the call still falls through to super, so
        // the returned value comes from the base class.
        when (item.itemId) {
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /************************************************************** UI */

    private fun getSurfaceElevatedColor() = SurfaceColors.SURFACE_2.getColor(this)
    private fun getSurfaceColor() = SurfaceColors.SURFACE_0.getColor(this)

    private fun setupViews() {
        // Root and list start on the flat surface color, matching the offset-0 branch of the
        // scroll listener below.
        binding.root.setBackgroundColor(getSurfaceColor())
        binding.recyclerView.setBackgroundColor(getSurfaceColor())
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        StatusBarUtils.setStatusBarColor2(this, getSurfaceColor())
        setNavigationBarStyle(false, getSurfaceColor())

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TimetableManagerActivity)
            adapter = listAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // RecyclerView also calls onScrolled with dx and dy of 0 after a layout pass,
                    // so those calls are skipped and the color only changes on real vertical
                    // scrolling.
                    if (dy == 0) return

                    // An offset of 0 means the list sits at its very top, so the root fades back
                    // to the base surface; any other offset fades it to the elevated surface
                    // color.
                    val offset = recyclerView.computeVerticalScrollOffset()

                    binding.root.animateBackgroundColor(
                        if (offset == 0) getSurfaceColor() else getSurfaceElevatedColor()
                    )
                }
            })
        }


        // The sheet is added with its simple class name as the fragment tag.
        binding.buttonAdd.setOnClickListener { showCreateDialog() }
    }

    private fun showCreateDialog() {
        TimetableInsertBottomSheet()
            .show(supportFragmentManager, TimetableInsertBottomSheet::class.java.simpleName)
    }

    /**
     * The confirm action launches in lifecycleScope, so it is cancelled if the activity is
     * destroyed. When deleteTimetable returns false, the message resource for the last-timetable
     * case is shown.
     */
    private fun confirmDelete(timetable: Timetable) {
        DialogHelper
            .buildDialog(
                this,
                2131231022,
                2132018047,
                R.string.alert_dialog_message_delete_timetable,
                2132017551,
                { _ ->
                    lifecycleScope.launch {
                        if (!viewModel.deleteTimetable(timetable)) {
                            showMessageDialog(R.string.alert_dialog_message_last_timetable)
                        }
                    }
                },
                2132017539,
                isError = true
            )
            .show()
    }

    private fun openTimetableEditor(timetable: Timetable) {
        // The bundle carries the timetable's id under "entity_id" and the fixed integer 8 under
        // "entity_type".
        showFromActivity(
            bundleOf(
                "entity_id" to timetable.id,
                "entity_type" to 8
            )
        )
    }

    private fun showMessageDialog(@StringRes messageRes: Int) {
        // Used for one-button notices; WRAP_CONTENT sizes the bottom sheet to the message.
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            cornerRadius(res = 2131165275)
            title(res = 2132017356)
            message(messageRes)
            positiveButton(res = 2132017541)
        }.show()
    }

    private fun saveSelectedTimetable(timetable: Timetable) {
        // The selection is stored under "selected_timetable_id" in the preferences the timetable
        // repository reads; edit applies the change asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit {
            putString("selected_timetable_id", timetable.id)
        }
    }

    /**
     * A new dialog is built per click. The custom view has to be set in the apply block before
     * getCustomView can return it. Each button dismisses the sheet first and then acts on the
     * timetable captured by this call.
     */
    private fun showTimetableOptions(timetable: Timetable) {
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))

        dialog.apply {
            cornerRadius(res = 2131165275)
            customView(R.layout.alert_dialog_timetable_options, scrollable = false)
            negativeButton(res = 2132017539)
        }

        dialog.getCustomView().apply {
            findViewById<View>(R.id.btn_select).setOnClickListener {
                dialog.dismiss()
                saveSelectedTimetable(timetable)
            }
            findViewById<View>(R.id.btn_edit).setOnClickListener {
                dialog.dismiss()
                openTimetableEditor(timetable)
            }
            findViewById<View>(R.id.btn_delete).setOnClickListener {
                dialog.dismiss()
                confirmDelete(timetable)
            }
        }

        dialog.show()
    }

    /************************************************************** Observers */

    private fun observeTimetables() = viewModel.timetables.observe(this) { data ->
        listAdapter.submitTimetables(data.first ?: emptyList(), data.second)
    }

    /************************************************************** List adapter */

    inner class TimetableListAdapter : RecyclerView.Adapter<TimetableListAdapter.TimetableViewHolder>() {

        /**
         * AsyncListDiffer computes diffs on a background thread and then dispatches changes to
         * this adapter. Both getItemCount and onBindViewHolder read its currentList, so they
         * always agree on the last dispatched list.
         */
        private val differ = AsyncListDiffer(this, TimetableDiffCallback())

        var onItemClickListener: ((Timetable) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimetableViewHolder {
            val binding = ItemTimetableBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return TimetableViewHolder(binding)
        }

        override fun onBindViewHolder(holder: TimetableViewHolder, position: Int) {
            val item = differ.currentList[position]

            holder.bind(item)
        }

        override fun getItemCount() = differ.currentList.size

        fun submitTimetables(list: List<Timetable>, selectedId: String?) {
            // Example: timetables with ids "a" and "b" and selectedId "b" yield items with
            // selected false and true; a null selectedId leaves every item unselected. Keeping
            // title, selection and color in the item lets the diff callback notice a change to any
            // of them.
            differ.submitList(list.map {
                TimetableItem(
                    timetable = it,
                    selected = it.id == selectedId,
                    color = it.color
                )
            })
        }

        inner class TimetableItem(
            val timetable: Timetable,
            val selected: Boolean,
            val color: Int
        )

        inner class TimetableViewHolder(
            private val binding: ItemTimetableBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: TimetableItem) {
                binding.textName.text = item.timetable.title

                // The old listener is removed before isChecked is set; otherwise restoring state
                // on a recycled holder would fire the previous item's listener and save the wrong
                // timetable.
                binding.checkBox.setOnCheckedChangeListener(null)
                binding.checkBox.isChecked = item.selected

                // SRC_ATOP paints the timetable color only over the drawable's opaque pixels,
                // tinting the checkbox shape. If getButtonDrawable returns null, the tint is
                // skipped.
                val filter = PorterDuffColorFilter(
                    item.color,
                    PorterDuff.Mode.SRC_ATOP
                )

                val drawable = CompoundButtonCompat.getButtonDrawable(binding.checkBox)
                drawable?.colorFilter = filter

                // Only a change to checked saves a selection; unchecking a row writes nothing.
                binding.checkBox.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        saveSelectedTimetable(item.timetable)
                    }
                }

                // Taps on the row content go through onItemClickListener, which onCreate sets to
                // open the options sheet.
                binding.content.setOnClickListener { onItemClickListener?.invoke(item.timetable) }
            }
        }

        private inner class TimetableDiffCallback : DiffUtil.ItemCallback<TimetableItem>() {
            /**
             * Rows are matched by timetable id, so a renamed timetable is treated as a change in
             * place rather than a removal and an insertion.
             */
            override fun areItemsTheSame(oldItem: TimetableItem, newItem: TimetableItem) =
                oldItem.timetable.id == newItem.timetable.id

            /**
             * Only title, selection and color count as content, so changes to other Timetable
             * fields do not rebind a row.
             */
            override fun areContentsTheSame(oldItem: TimetableItem, newItem: TimetableItem) =
                oldItem.timetable.title == newItem.timetable.title
                        && oldItem.selected == newItem.selected
                        && oldItem.color == newItem.color
        }
    }
}
