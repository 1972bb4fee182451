/*
 * Shows a list of event steps with one add row always last. setSteps wraps each step in StepItem,
 * appends an empty StepItem for the add row and hands the list to an AsyncListDiffer. The differ's
 * currentList then drives the item count, the view types and binding. Clicks are passed outward
 * through nullable callback properties that the owner sets, always keyed by the step id.
 */
package app.steps.ui

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.livedata.combine.ThemeAttributes
import app.planner.EventStepWithId
import app.ui.binding.EventStepAddItemBinding
import app.ui.binding.ListItemEventStepBinding
import app.ui.extensions.setImageTint
import zalbevik.android.gradehelper.R
import java.time.LocalDateTime

class StepsAdapter(
    private val context: Context
) :
    RecyclerView.Adapter<StepsAdapter.BaseStepHolder>() {
    /**
     * A getter, so the theme attribute is resolved again on every bind rather than cached.
     */
    private val secondaryColor: Int
        get() = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorTextSecondary)
    private val primaryColor: Int
        get() = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorPrimary)

    /**
     * The diff is computed off the main thread, and currentList changes only when the adapter is
     * notified, so the count and the bound rows stay in step.
     */
    private val differ = AsyncListDiffer(this, StepDiffCallback())

    /**
     * Each callback is called with ?., so one left unset turns its click into a no-op.
     */
    var onCheckClick: (() -> Unit)? = null
    var onStepClick: ((String) -> Unit)? = null
    var onStepDelete: ((String) -> Unit)? = null
    /**
     * Gets the step id and the new completion time: the current time to mark the step done, null
     * to clear it.
     */
    var onStepDone: ((String, LocalDateTime?) -> Unit)? = null
    /**
     * Gates the add row: onCheckClick runs only when this returns true, and an unset gate counts
     * as false.
     */
    var checkEnabled: (() -> Boolean)? = null

    /**
     * The add row is appended even to an empty list, so 3 steps give 4 items with the add row at
     * position 3.
     */
    fun setSteps(steps: List<EventStepWithId>) {
        val items = steps.map { StepItem(it) }.toMutableList()
        items.add(StepItem())

        differ.submitList(items)
    }

    /**
     * An out-of-range position falls back to the add-row type instead of throwing.
     */
    override fun getItemViewType(position: Int): Int =
        differ.currentList.getOrNull(position)?.viewType ?: TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseStepHolder =
        if (viewType == TYPE_ADD) {
            val binding =
                EventStepAddItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AddStepHolder(binding)
        } else {
            val binding =
                ListItemEventStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            StepHolder(binding)
        }

    /**
     * A StepHolder is created only for items whose step is non-null, so also binds the step; the
     * add row needs no data.
     */
    override fun onBindViewHolder(holder: BaseStepHolder, position: Int) {
        when (holder) {
            is StepHolder -> differ.currentList[position].step?.also(holder::bind)
            is AddStepHolder -> holder.bind()
        }
    }

    /**
     * Includes the trailing add row.
     */
    override fun getItemCount(): Int = differ.currentList.size

    abstract class BaseStepHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class StepHolder(private val binding: ListItemEventStepBinding) :
        BaseStepHolder(binding.root) {
        /**
         * All listeners are set again with this step's id, so a recycled view never fires with a
         * previous step's id.
         */
        fun bind(stepWithId: EventStepWithId) {
            binding.root.setOnClickListener { onStepClick?.invoke(stepWithId.id) }

            binding.etTitle.setText(stepWithId.step.title)
            // The strike-through bit is set or cleared, never the whole flag word, so other paint
            // flags survive and a recycled view loses a stale strike-through.
            var paintFlags = binding.etTitle.paintFlags
            paintFlags = if (stepWithId.step.completedOn != null) {
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            binding.etTitle.paintFlags = paintFlags

            binding.btnCompletedOn.apply {
                // Set the check icon and the corresponding listener
                if (stepWithId.step.completedOn != null) {
                    setImageResource(R.drawable.ic_circle_check_fill)
                    setImageTint(primaryColor)

                    // Tapping a completed step's check clears its completion; the else branch
                    // marks it done now.
                    setOnClickListener { onStepDone?.invoke(stepWithId.id, null) }
                } else {
                    setImageResource(R.drawable.ic_circle_nocheck)
                    setImageTint(secondaryColor)

                    setOnClickListener {
                        onStepDone?.invoke(stepWithId.id, LocalDateTime.now())
                    }
                }
            }

            // Set the delete listener for the delete button
            binding.btnDelete.setOnClickListener { onStepDelete?.invoke(stepWithId.id) }
        }
    }

    inner class AddStepHolder(private val binding: EventStepAddItemBinding) :
        BaseStepHolder(binding.root) {
        fun bind() {
            binding.root.setOnClickListener {
                if (checkEnabled?.invoke() == true)
                    onCheckClick?.invoke()
            }
        }
    }

    /**
     * A null step marks the add row.
     */
    private class StepItem(val step: EventStepWithId? = null) {
        val viewType: Int
            get() = if (step != null) TYPE_ROW else TYPE_ADD
    }

    private inner class StepDiffCallback : DiffUtil.ItemCallback<StepItem>() {
        override fun areContentsTheSame(oldItem: StepItem, newItem: StepItem): Boolean {
            if (oldItem.viewType != newItem.viewType) {
                return false
            }

            // Only one add row exists, so two add items count as the same unchanged item.
            if (oldItem.viewType == TYPE_ADD) {
                return true
            }

            val oldCompletedOn = oldItem.step?.step?.completedOn
            val newCompletedOn = newItem.step?.step?.completedOn
            // Compares the title and only whether completedOn is set, not its value, so a step
            // completed again at another time is not rebound.
            return oldItem.step?.step?.title == newItem.step?.step?.title && ((oldCompletedOn == null && newCompletedOn == null) || (oldCompletedOn != null && newCompletedOn != null))
        }

        override fun areItemsTheSame(oldItem: StepItem, newItem: StepItem): Boolean {
            if (oldItem.viewType != newItem.viewType) {
                return false
            }

            if (oldItem.viewType == TYPE_ADD) {
                return true
            }

            // Rows are matched by step id.
            return oldItem.step?.id == newItem.step?.id
        }

    }

    companion object {
        private const val TYPE_ROW = 0
        private const val TYPE_ADD = 1
    }
}
