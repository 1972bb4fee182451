/*
 * Builds the dialog that edits a term's name and its start and end dates, then hands the result to
 * a callback. createDialog fills the custom view from newTerm, which is made by Term(item). It
 * wires two click areas to date pickers, which write the chosen date straight into newTerm and
 * update the matching label. The OK handler validates newTerm, and only after that sets its name
 * and passes it on. The ivStart and ivEnd icons work as error markers: hidden at first, shown by a
 * failed check, and hidden again once a new date is picked.
 */
package app.daytime

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.format.DateTimeFormatter

object TermConfigDialogs {
    fun createDialog(
        context: Context, fm: FragmentManager, item: Term, callback: (Term) -> Unit
    ): MaterialDialog {
        val locale = MyApplication.getLocale(context)
        val dateFormatter = DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM)
            .withLocale(locale)
        val newTerm = Term(item)

        return MaterialDialog(context).apply {
            customView(
                R.layout.dialog_term_config,
                scrollable = true
            )

            // The buttons no longer close the dialog by themselves. This lets OK keep the dialog
            // open on a validation error, and it is why the cancel handler has to dismiss
            // explicitly.
            noAutoDismiss()
            title(R.string.label_configure)
            negativeButton(R.string.label_cancel, click = ::cancelCallback)
            positiveButton(
                R.string.label_okay,
                click = okayClickCallback(newTerm, context, callback)
            )
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)

            val contentView = getCustomView()
            val title = contentView.findViewById<EditText>(R.id.etTitle)
            val tvStart = contentView.findViewById<TextView>(R.id.tvStart)
            val tvEnd = contentView.findViewById<TextView>(R.id.tvEnd)
            val ivStart = contentView.findViewById<ImageView>(R.id.ivStart)
            val ivEnd = contentView.findViewById<ImageView>(R.id.ivEnd)
            val notSetText = context.getString(R.string.term_date_not_set)

            title.setText(newTerm.name)

            // A missing date shows the term_date_not_set text in place of a formatted date.
            tvStart.text = newTerm.startOn?.let { dateFormatter.format(it) } ?: notSetText
            tvEnd.text = newTerm.endOn?.let { dateFormatter.format(it) } ?: notSetText

            ivStart.visibility = View.GONE
            ivEnd.visibility = View.GONE

            contentView.findViewById<View>(R.id.vStart)
                .setOnClickListener(startDateClickListener(newTerm, fm, tvStart, dateFormatter, ivStart))
            contentView.findViewById<View>(R.id.vEnd)
                .setOnClickListener(endDateClickListener(newTerm, fm, tvEnd, dateFormatter, ivEnd))
        }
    }

    private fun startDateClickListener(
        term: Term,
        fm: FragmentManager,
        tvStart: TextView,
        dateFormatter: DateTimeFormatter,
        ivStart: ImageView
    ): View.OnClickListener {
        return android.view.View.OnClickListener { _ ->
            val date = term.startOn ?: java.time.LocalDate.now()

            val picker = com.google.android.material.datepicker.MaterialDatePicker.Builder.datePicker()
                .setSelection(date.toEpochMillis())
                .build()

            picker.addOnPositiveButtonClickListener { selection ->
                val calendar = utcCalendar().apply { timeInMillis = selection }
                term.startOn = calendar.toLocalDate()
                tvStart.text = dateFormatter.format(term.startOn)
                ivStart.visibility = View.GONE
            }

            picker.show(fm, "dpd_start")
        }
    }

    private fun endDateClickListener(
        term: Term,
        fm: FragmentManager,
        tvEnd: TextView,
        dateFormatter: DateTimeFormatter,
        ivEnd: ImageView
    ) = View.OnClickListener { _ ->
        val date = term.endOn ?: java.time.LocalDate.now()

        val picker = com.google.android.material.datepicker.MaterialDatePicker.Builder.datePicker()
            .setSelection(date.toEpochMillis())
            .build()

        picker.addOnPositiveButtonClickListener { selection ->
            val calendar = utcCalendar().apply { timeInMillis = selection }
            term.endOn = calendar.toLocalDate()
            tvEnd.text = dateFormatter.format(term.endOn)
            ivEnd.visibility = View.GONE
        }

        picker.show(fm, "dpd_end")
    }

    /**
     * Needed because noAutoDismiss stops Cancel from closing the dialog on its own.
     */
    private fun cancelCallback(progressDialog: MaterialDialog) {
        progressDialog.dismiss()
    }

    private fun okayClickCallback(
        newTerm: Term, context: Context, callback: (Term) -> Unit
    ): (progressDialog: MaterialDialog) -> Unit {
        return { progressDialog ->
            val errorString = R.string.error_fill_required_fields

            val ivStart = progressDialog.findViewById<ImageView>(R.id.ivStart)
            val ivEnd = progressDialog.findViewById<ImageView>(R.id.ivEnd)

            // Read here, but assigned to the term only after every check passes.
            val title = progressDialog.findViewById<EditText>(R.id.etTitle).text.toString()

            // Errors are collected in check order and only the first is shown. Suppose start is
            // unset and end is set: errors then holds one error_fill_required_fields entry, plus
            // timetable_add_error_time_invalid if isValid also fails. The toast shows the
            // fill-required message.
            val errors = arrayListOf<Int>()

            if (newTerm.startOn == null) {
                errors.add(errorString)
                ivStart.visibility = View.VISIBLE
            }
            if (newTerm.endOn == null) {
                errors.add(errorString)
                ivEnd.visibility = View.VISIBLE
            }

            // isValid is checked even when a date is missing, and a failure here marks both icons.
            if (!newTerm.isValid) {
                errors.add(R.string.timetable_add_error_time_invalid)
                ivStart.visibility = View.VISIBLE
                ivEnd.visibility = View.VISIBLE
            }

            if (errors.size > 0) {
                showToast(context, errors[0])
            } else {
                newTerm.name = title
                callback(newTerm)
                progressDialog.dismiss()
            }
        }
    }

    private fun showToast(context: Context, messageRes: Int) {
        Toast.makeText(
            context, messageRes, Toast.LENGTH_SHORT
        ).show()
    }
}
