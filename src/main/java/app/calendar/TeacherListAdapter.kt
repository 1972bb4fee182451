/*
 * Edits a teacher's name and contact fields in a RecyclerView whose first row is an empty spacer
 * sized to the fragment's header. Text typed in the rows is written straight back to firstName,
 * lastName and the teachers list through TextWatchers on each row, so the owner reads those
 * properties to save. Office-hours fields are chosen through a weekday dialog and a time picker
 * instead of being typed. Positions map to data by a fixed offset of 3, which every index
 * calculation depends on.
 */
package app.calendar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AddTeacherItemBinding
import app.ui.binding.AddTeacherItemBinding2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.TeacherField
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * Editable list of the teacher form (TeacherCommitFragment): a spacer under the profile header,
 * first and last name, one row per contact field and a row that adds a field.
 */
class TeacherListAdapter(private val context: Context, private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var firstName: String = ""
        private set
    var lastName: String = ""
        private set
    val teachers: MutableList<TeacherField> = ArrayList()
    private var headerView: View? = null

    /** The header stays in the fragment's layout; the list starts below it. */
    fun setHeaderView(view: View) {
        headerView = view
    }

    fun bind(firstName: String?, lastName: String?, fields: List<TeacherField>) {
        this.firstName = firstName ?: ""
        this.lastName = lastName ?: ""
        teachers.clear()
        teachers.addAll(fields)
        notifyDataSetChanged()
    }

    /**
     * The rows are the header, first name, last name, one row per field, then the add row. For
     * example, 2 fields give 6 rows, with the fields at 3 and 4 and the add row at 5.
     */
    override fun getItemCount() = teachers.size + 4

    override fun getItemViewType(position: Int) = when (position) {
        0 -> HEADER
        // The add row is found through itemCount - 1, so it moves with the list as fields are
        // added or removed.
        itemCount - 1 -> ADD
        else -> ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> object : RecyclerView.ViewHolder(Space(parent.context)) {}
            ADD -> AddHolder(AddTeacherItemBinding.inflate(inflater, parent, false))
            else -> RowHolder(AddTeacherItemBinding2.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RowHolder -> holder.bind(position)
            is AddHolder -> holder.binding.content.setText(R.string.teacher_commit_add_field)
            else -> {
                val header = headerView
                // The spacer takes the header's measured height. Before layout that height is 0,
                // so the layout params height is used instead, with the negative MATCH_PARENT and
                // WRAP_CONTENT values clamped to 0.
                holder.itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    header?.height?.takeIf { it > 0 } ?: (header?.layoutParams?.height ?: 0).coerceAtLeast(0)
                )
            }
        }
    }

    private inner class RowHolder(val binding: AddTeacherItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        private var watcher: TextWatcher? = null

        fun bind(position: Int) {
            // Holders are recycled, so the previous row's watcher is removed before setText;
            // otherwise filling this row would write its text into the old row's data.
            watcher?.let { binding.etInput.removeTextChangedListener(it) }
            // Resets what an earlier office-hours row may have left, since that row makes the
            // input unfocusable and clickable.
            binding.etInput.setOnClickListener(null)
            binding.etInput.isFocusable = true
            binding.etInput.isFocusableInTouchMode = true
            binding.btnClear.visibility = View.GONE
            when (position) {
                1, 2 -> {
                    binding.ivIcon.setImageResource(R.drawable.ic_account_outline)
                    binding.txtContent.setText(if (position == 1) R.string.teacher_label_first_name else R.string.teacher_label_last_name)
                    binding.etInput.setText(if (position == 1) firstName else lastName)
                    // The watcher reads bindingAdapterPosition when the text changes rather than
                    // the bound position, so it keeps pointing at the right slot after rows above
                    // move.
                    watcher = onText { if (bindingAdapterPosition == 1) firstName = it else lastName = it }
                }
                else -> {
                    val field = teachers[position - 3]
                    binding.ivIcon.setImageResource(field.type.iconRes)
                    binding.txtContent.setText(field.type.labelRes)
                    binding.btnClear.visibility = View.VISIBLE
                    binding.btnClear.setOnClickListener {
                        // Uses the current adapter position; for example, clearing the row at 4
                        // removes teachers[1].
                        teachers.removeAt(bindingAdapterPosition - 3)
                        notifyItemRemoved(bindingAdapterPosition)
                    }
                    if (field.type == TeacherField.Type.OFFICE_HOURS) {
                        binding.etInput.setText(formatOfficeHours(field.value))
                        // Not focusable, so a tap opens the pickers rather than the keyboard; the
                        // stored value is shown formatted.
                        binding.etInput.isFocusable = false
                        binding.etInput.setOnClickListener { pickOfficeHours(bindingAdapterPosition - 3) }
                        watcher = null
                    } else {
                        binding.etInput.setText(field.value)
                        watcher = onText { teachers[bindingAdapterPosition - 3] = TeacherField(field.type, it) }
                    }
                }
            }
            watcher?.let { binding.etInput.addTextChangedListener(it) }
        }
    }

    private inner class AddHolder(val binding: AddTeacherItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.addButton.setOnClickListener { pickType() }
        }
    }

    private fun pickType() {
        val types = TeacherField.Type.entries.filter { it != TeacherField.Type.NOT_SPECIFIED }
        MaterialDialog(context).show {
            listItems(items = types.map { context.getString(it.labelRes) }) { _, index, _ ->
                teachers.add(TeacherField(types[index], ""))
                // The new field sits at index size - 1, which is row size - 1 + 3.
                notifyItemInserted(teachers.size + 2)
                // A new office-hours field goes straight to the picker. If that is cancelled, the
                // field keeps an empty value, which is shown as blank.
                if (types[index] == TeacherField.Type.OFFICE_HOURS) pickOfficeHours(teachers.size - 1)
            }
        }
    }

    /** Office hours are stored as the next date of the chosen weekday with the chosen time. */
    private fun pickOfficeHours(index: Int) {
        val days = DayOfWeek.entries
        val locale = MyApplication.getLocale(context)
        MaterialDialog(context).show {
            listItems(items = days.map { it.getDisplayName(TextStyle.FULL, locale) }) { _, day, _ ->
                val picker = MaterialTimePicker.Builder().build()
                picker.addOnPositiveButtonClickListener {
                    // nextOrSame keeps today when it is the chosen weekday and otherwise takes the
                    // following one; for example, choosing Monday on a Wednesday gives the Monday
                    // five days later.
                    val date = LocalDate.now().with(TemporalAdjusters.nextOrSame(days[day]))
                    // Saved as LocalDateTime's ISO text, which formatOfficeHours parses back.
                    teachers[index] = TeacherField(
                        TeacherField.Type.OFFICE_HOURS,
                        LocalDateTime.of(date, LocalTime.of(picker.hour, picker.minute)).toString()
                    )
                    notifyItemChanged(index + 3)
                }
                picker.show(fragmentManager, "TeacherOfficeHoursPicker")
            }
        }
    }

    /**
     * Shows only the weekday and the time; for example, a stored Monday at 14:30 reads as the
     * weekday name followed by 14:30. Text that does not parse is shown as empty.
     */
    private fun formatOfficeHours(value: String): String = try {
        val time = LocalDateTime.parse(value)
        time.dayOfWeek.getDisplayName(TextStyle.FULL, MyApplication.getLocale(context)) + ", " + time.toLocalTime()
    } catch (e: Exception) {
        ""
    }

    private fun onText(onChanged: (String) -> Unit) = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = onChanged(s?.toString() ?: "")
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    companion object {
        private const val HEADER = 0
        private const val ROW = 1
        private const val ADD = 2
    }
}
