/*
 * Shows an editable list of terms with a trailing add row and selection by long press. Edits from
 * the term dialog and newly added terms change the adapter's own list, which getItems copies out
 * for saving. removeSelected drops the selected terms and hands them back so the caller can delete
 * them. Every change to the selection reports the new count, and replacing or removing items
 * resets it to 0.
 */
package app.calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.daytime.TermConfigDialogs
import app.ui.binding.LrTermSetupConfigBinding
import app.ui.binding.TermAddConfigItemBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The terms of the school year, numbered from 1, each opening the term dialog when tapped; in
 * CONFIG mode a last row adds a term. A long tap selects a term (again, unselects it); the listener
 * hears the number of selected terms.
 */
class TermsAdapter(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val mode: Mode,
    private val onSelectionCountChanged: (Int) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class Mode { CONFIG }

    private val items = ArrayList<Term>()
    // Keeps insertion order, so removeSelected returns terms in the order they were selected;
    // membership relies on Term's equality.
    private val selected = LinkedHashSet<Term>()
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        .withLocale(MyApplication.getLocale(activity))

    fun setItems(terms: List<Term>) {
        items.clear()
        items.addAll(terms)
        // A new list starts with nothing selected, and the listener is told so.
        selected.clear()
        onSelectionCountChanged(0)
        notifyDataSetChanged()
    }

    /** Takes the selected terms out of the list and returns them. */
    fun removeSelected(): List<Term> {
        val removed = selected.toList()
        items.removeAll(selected)
        selected.clear()
        onSelectionCountChanged(0)
        notifyDataSetChanged()
        return removed
    }

    fun getItems(): List<Term> = items.toList()

    // CONFIG is the only mode, so the add row is always last.
    override fun getItemCount(): Int = items.size + if (mode == Mode.CONFIG) 1 else 0

    // Positions past the terms, which means only the last one, are the add row.
    override fun getItemViewType(position: Int): Int = if (position < items.size) TERM else ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TERM) {
            TermHolder(LrTermSetupConfigBinding.inflate(inflater, parent, false))
        } else {
            AddHolder(TermAddConfigItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row has nothing to bind; its listener is set once in its constructor.
        if (holder is TermHolder) holder.bind(items[position], position)
    }

    private inner class TermHolder(private val binding: LrTermSetupConfigBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(term: Term, position: Int) {
            // The shown numbers follow list order, so removing a term renumbers the ones after it.
            binding.index.text = (position + 1).toString()
            binding.title.text = term.getDisplayName(activity, MyApplication.getLocale(activity))
            // A date range needs both dates; with either one missing, the placeholder text is
            // shown.
            binding.subtitle.text = if (term.startOn != null && term.endOn != null) {
                dateFormatter.format(term.startOn) + " - " + dateFormatter.format(term.endOn)
            } else {
                activity.getString(R.string.term_date_not_set)
            }
            binding.root.setOnClickListener {
                TermConfigDialogs.createDialog(activity, fragmentManager, term) { changed ->
                    items[position] = changed
                    notifyItemChanged(position)
                }.show()
            }
            binding.root.isActivated = term in selected
            binding.root.setOnLongClickListener {
                // remove returns false when the term was not selected, so one long tap toggles it.
                // Returning true marks the event as handled, so no click follows.
                if (!selected.remove(term)) selected.add(term)
                notifyItemChanged(position)
                onSelectionCountChanged(selected.size)
                true
            }
        }
    }

    private inner class AddHolder(binding: TermAddConfigItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Term ids number the terms from 1 in order; a new one follows the highest
                items.add(Term((items.maxOfOrNull { it.id } ?: 0L) + 1L, null, null, null, null))
                notifyItemInserted(items.size - 1)
            }
        }
    }

    private companion object {
        const val TERM = 0
        const val ADD = 1
    }
}
