/*
 * Shows grades in a RecyclerView, one row per grade, with a grade label, a colour, a localized
 * long date and a grade type. Lists given to submitGrades are diffed off the main thread by
 * AsyncListDiffer, and binding reads the differ's current list, so rows change only once the diff
 * is applied. The grade scale is fetched once, when the adapter is built, and drives both the
 * colour and the label. The row count can be capped, and row clicks are forwarded to the
 * onItemClick lambda.
 */
package app.grades.overview

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CountListener
import app.planner.data.Grade
import app.ui.binding.GradeLiteBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.math.roundToInt

/**
 * maxCount caps the number of rows shown, and null means no cap. compact adds horizontal padding
 * to every row.
 */
class GradeAdapter(
    context: Context,
    private val maxCount: Int?,
    private val compact: Boolean
) : RecyclerView.Adapter<GradeAdapter.GradeViewHolder>() {
    /**
     * May be null. In that case bind uses a fixed fallback colour and the label "-".
     */
    private val gradeScale: GradeScale? = MyApplication.getOrCreateGradeHelper(context)
    private val dateFormatter = DateTimeFormatter
        .ofLocalizedDate(FormatStyle.LONG)
        .withLocale(MyApplication.getLocale(context))

    private val differ = AsyncListDiffer(this, GradeDiffCallback())

    var onItemClick: ((Grade) -> Unit)? = null
    var onDataChanged: CountListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GradeViewHolder {
        return GradeViewHolder(
            GradeLiteBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: GradeViewHolder, position: Int) {
        val grade = differ.currentList[position]
        holder.bind(grade)
    }

    fun submitGrades(grades: List<Grade>) {
        differ.submitList(grades)
        // Reports the size of the submitted list at once, before the asynchronous diff finishes,
        // and without the cap. For example, 12 grades with maxCount 5 report 12 while only 5 rows
        // show.
        onDataChanged?.onCountChanged(grades.size)
    }

    override fun getItemCount(): Int {
        // Takes the smaller of the list size and the cap. For example, 3 grades with maxCount 5
        // give 3 rows, and 8 grades give 5 rows.
        return maxCount
            ?.let { minOf(differ.currentList.size, it) }
            ?: differ.currentList.size
    }

    private class GradeDiffCallback : DiffUtil.ItemCallback<Grade>() {
        /**
         * Grades with the same id count as one item. Contents always differ, so every matched row
         * is rebound.
         */
        override fun areItemsTheSame(oldItem: Grade, newItem: Grade): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Grade, newItem: Grade): Boolean =
            false
    }

    inner class GradeViewHolder(private val binding: GradeLiteBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(grade: Grade) {
            @ColorInt val gradeColor: Int = gradeScale?.getColorForPercentage(
                itemView.context,
                grade.score.toFloat()
            ) ?: -0xbbbbbc

            // Any exception thrown by the scale is swallowed. Both an exception and a null result
            // show "-".
            val gradeLabel = try {
                gradeScale?.getGradeFromPercentage(grade.score.toFloat())
            } catch (ignored: Exception) {
                null
            } ?: "-"

            binding.gradeView.text = gradeLabel
            binding.titleView.text = dateFormatter.format(grade.date)
            // A grade without a type is labelled with the written label.
            binding.subtitleView.setText(
                grade.gradeType?.labelRes ?: R.string.label_written
            )

            binding.colorView.setColorFilter(gradeColor)

            // Set on every bind, so a recycled row reports the grade it now shows.
            itemView.setOnClickListener { onClick(this@GradeAdapter, grade, it) }

            if (compact) {
                // Converts 8dp to pixels, for example 16 px at a density of 2. The top and bottom
                // padding are set to 0.
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8F,
                    itemView.resources.displayMetrics
                ).roundToInt()

                itemView.setPadding(px, 0, px, 0)
            }
        }

        /**
         * Does nothing when no onItemClick lambda is set.
         */
        fun onClick(adapter: GradeAdapter, grade: Grade, view: View) {
            // Notify listeners
            adapter.onItemClick?.invoke(grade)
        }
    }
}
