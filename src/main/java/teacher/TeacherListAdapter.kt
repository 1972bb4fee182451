/*
 * Shows a teacher's fields as RecyclerView rows: AsyncListDiffer diffs each submitted list off the
 * main thread, and rows are bound from its current list. Each row shows the field value, a type
 * label and an icon, and office-hours values are reformatted to a weekday and short time. A tap
 * launches a dialer, mail, maps or browser intent depending on the field type, and if no app
 * handles it the error is only logged.
 */
package teacher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TeacherInfoBinding
import app.ui.extensions.capitalize
import zalbevik.android.gradehelper.realm.TeacherField
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle

class TeacherListAdapter(private val context: Context) :
    RecyclerView.Adapter<TeacherListAdapter.TeacherViewHolder>() {

    /**
     * Count and binding both read differ.currentList, so they agree with the last list the differ
     * applied, not with a list still being diffed.
     */
    private val differ = AsyncListDiffer(this, ItemDiffCallback())
    /**
     * Created on the first office-hours bind with the default format locale, while the weekday
     * name uses MyApplication.getLocale.
     */
    private val timeFormatter by lazy {
        DateTimeFormatter.ofLocalizedTime(
            FormatStyle.SHORT
        )
    }

    /**
     * The diff runs asynchronously, so currentList and getItemCount change only once its result is
     * dispatched.
     */
    fun submitList(list: List<TeacherField>) {
        differ.submitList(list)
    }

    override fun getItemCount() = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherViewHolder {
        val binding = TeacherInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeacherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TeacherViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.bind(item)
    }

    inner class TeacherViewHolder(private val binding: TeacherInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TeacherField) {

            var title = item.value
            // The value must parse as ISO-8601 local date-time text, and only its weekday and time
            // are kept, so a Monday 14:30 value shows as "Monday, 2:30 PM" under a US English
            // locale. Any failure leaves an empty title.
            if (item.type == TeacherField.Type.OFFICE_HOURS) {
                title = try {
                    val time = LocalDateTime.parse(item.value)
                    val day = time.dayOfWeek.getDisplayName(
                        TextStyle.FULL,
                        MyApplication.getLocale(context)
                    )
                    (day + ", " + timeFormatter.format(time)).capitalize()
                } catch (e: Exception) {
                    ""
                }
            }

            binding.tvTitle.text = title
            binding.tvSubtitle.setText(item.type.labelRes)
            binding.ivIcon.setImageResource(item.type.iconRes)

            // Each bind installs a new listener holding this item, so a recycled view acts on the
            // item it now shows.
            itemView.setOnClickListener(OnItemClickListener(item))
        }
    }

    /**
     * Items are matched by equality, and because contents are never reported equal, every matched
     * item is rebound after each diff.
     */
    private class ItemDiffCallback : DiffUtil.ItemCallback<TeacherField>() {
        override fun areItemsTheSame(oldItem: TeacherField, newItem: TeacherField) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: TeacherField, newItem: TeacherField) =
            false
    }

    private inner class OnItemClickListener(
        private val teacherField: TeacherField
    ) : View.OnClickListener {
        override fun onClick(v: View) {

            var intent: Intent? = null
            when (teacherField.type) {
                TeacherField.Type.PHONE -> {
                    intent = Intent(Intent.ACTION_DIAL).apply {
                        // fromParts takes the value as the scheme-specific part and encodes the
                        // characters a URI cannot hold.
                        data = Uri.fromParts("tel", teacherField.value, null)

                    }
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("TeacherInfoListAdapter", "Could not launch telephone.", e)
                    }
                }

                TeacherField.Type.MAIL -> {
                    intent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", teacherField.value, null)
                    )
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("TeacherInfoListAdapter", "Could not launch mail client.", e)
                    }
                }

                TeacherField.Type.ADDRESS -> {
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        "geo:0,0?q=${teacherField.value.replace(" ", "+")}".toUri()
                    ).apply {
                        `package` = "com.google.android.apps.maps"
                    }
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("TeacherInfoListAdapter", "Could not launch maps.", e)
                    }
                }

                TeacherField.Type.WEBSITE -> {
                    val url = if (teacherField.value.startsWith("http://") ||
                        teacherField.value.startsWith("https://")
                    ) {
                        teacherField.value
                    } else {
                        "http://${teacherField.value}"
                    }
                    intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("TeacherInfoListAdapter", "Could not launch browser.", e)
                    }
                }

                else -> {}
            }
        }

    }

    companion object
}
