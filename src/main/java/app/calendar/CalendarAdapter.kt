package app.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.CalendarItemBinding
import app.ui.binding.LrCalendarHeaderBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import app.livedata.combine.ThemeAttributes
import app.holiday.Lesson2 as TimetableLesson
import model.formatSubtitle

// Adapter che contiene sia gli eventi che le lezioni del giorno, ciascun gruppo preceduto da un'intestazione.
// Usa AsyncListDiffer in modo che le differenze tra le liste vengano calcolate in background.
class CalendarAdapter(private val context: Context) : 
    RecyclerView.Adapter<CalendarAdapter.BaseViewHolder>() {
    
    companion object

    // Listener da attivare quando l'utente clicca il bottone accanto a un evento
    var onCheckClick: ((CalendarEvent) -> Unit)? = null

    // Listener da attivare quando viene cliccata una lezione (casella inerente all'orario)
    var onLessonClick: ((TimetableLesson) -> Unit)? = null

    // Listener da attivare quando viene cliccato un evento (casella inerente al compito, verifica ecc.)
    var onEventClick: ((CalendarEvent) -> Unit)? = null

    // Listener chiamato dopo ogni aggiornamento della lista, con il numero di elementi
    var onListChanged: ((Int) -> Unit)? = null

    // Locale e formattatore usati per le date e i numeri nelle intestazioni
    private val locale = MyApplication.getLocale(context)

    private val dateFormatter = DateTimeFormatter
            .ofLocalizedDate(FormatStyle.SHORT)
            .withLocale(locale)
    
    // Crea il differ utilizzando il nostro callback calcolatore di differenze per la UI
    private val differ = AsyncListDiffer(this, ItemDiffCallback())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Lessons are 1 and headers are 2. Anything else, including 0 for events and the
        // out-of-range value 3, creates an EventViewHolder.
        return when (viewType) {

            // Il tipo di vista viene deciso da getItemViewType
            // Lezione
            1 -> LessonViewHolder(
                CalendarItemBinding.inflate(inflater, parent, false)
            )            
            // Intestazione
            2 -> HeaderViewHolder(
                LrCalendarHeaderBinding.inflate(inflater, parent, false)
            )
            // Evento
            else -> EventViewHolder(
                CalendarItemBinding.inflate(inflater, parent, false)
            )
            
        }
    }

    
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = differ.currentList[position]

        when (holder) {

            // Rappresentazione per gli eventi
            is EventViewHolder -> holder.bind(item.eventItem?.first, item.eventItem?.second)

            // Rappresentazione per le singole lezioni
            is LessonViewHolder -> holder.bind(item.lesson)

            // Rappresentazione per l'header (titolo con il numero di eventi o lezioni)
            is HeaderViewHolder -> holder.bind(item.header)

        }
    }

    // Costruisce la nuova lista con eventi, lezioni e relative intestazioni e la invia al differ
    fun submitItems(events: List<CalendarEvent>, lessons: List<TimetableLesson>, date: LocalDate) {
    
        val newList = mutableListOf<ListItem>()

        // Aggiunge l'header relativo agli eventi
        if (events.isNotEmpty()) {
            // A header is added only for a group that is not empty. Its count is the group size,
            // and every header carries the same date.
            newList.add(ListItem(context.getString(R.string.calendar_header_events), events.size, date))
        }

        // Ogni evento viene abbinato alla sua materia, se ne ha una
        newList.addAll(events.map { event ->
        
            when (event) {
            
                is ClassEvent -> ListItem(event, event.subject)
                is Exam -> ListItem(event, event.subject)
                
                else -> ListItem(event, null)

            }
        })

        // Aggiunge l'header relativo alle lezioni
        if (lessons.isNotEmpty()) {
            newList.add(ListItem(context.getString(R.string.calendar_header_classes), lessons.size, date))
        }

        // Lessons always come after events. With no events, the lessons header is at position 0
        // and shows the date.
        newList.addAll(lessons.map { ListItem(it) })

        // The diff runs in the background, so currentList can still be the old list right after
        // this call returns.
        differ.submitList(newList)

        // This reports the size of the list just built, which may not yet match getItemCount while
        // the diff is still in progress.
        onListChanged?.invoke(newList.size)

    }


    /**
     * Confronta gli elementi della lista: le intestazioni per titolo, numero e data,
     * gli altri elementi per l'id dell'evento. I contenuti vengono sempre considerati diversi.
     */
    private inner class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

        /**
         * Items match only when their view type matches. Headers match on title, count and date
         * together, so a new count or date counts as a different item and not as a changed one.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            if (oldItem.viewType != newItem.viewType) return false
            return when (oldItem.viewType) {
                2 -> oldItem.header?.first == newItem.header?.first &&
                        oldItem.header?.second == newItem.header?.second &&
                        oldItem.header?.third == newItem.header?.third

                else -> {
                    // Events and lessons are both compared by eventItem id. Lessons have no
                    // eventItem, so two lessons compare as null == null and any lesson matches any
                    // other lesson.
                    oldItem.eventItem?.first?.id == newItem.eventItem?.first?.id
                }
            }
        }

        /**
         * Returning false makes every item that areItemsTheSame kept count as changed, so it is
         * always rebound. This refreshes the line below an item and the check state, which depend
         * on data beyond the identity.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return false
        }
        
    }

    // Elemento della lista: un evento, una lezione oppure un'intestazione
    private inner class ListItem {
    
        // Evento con la sua materia (compiti, verifiche, ecc.) - null negli altri casi
        val eventItem: Pair<CalendarEvent, Subject?>?

        // Lezione dell'orario scolastico - null altrimenti
        val lesson: TimetableLesson?

        // Intestazione (titolo, numero di elementi, data) - null altrimenti
        val header: Triple<String, Int, LocalDate>?

        // Tipo di vista: 0 evento, 1 lezione, 2 intestazione
        val viewType: Int

        /**
         * Exactly one of eventItem, lesson and header is set, and viewType says which one: 0, 1 or
         * 2.
         */
        constructor(event: CalendarEvent, subject: Subject?) {
            eventItem = Pair(event, subject)
            lesson = null
            header = null
            viewType = 0
        }

        constructor(lesson: TimetableLesson) {
            eventItem = null
            this.lesson = lesson
            header = null
            viewType = 1
        }

        constructor(headerString: String, count: Int, date: LocalDate) {
            eventItem = null
            lesson = null
            header = Triple(headerString, count, date)
            viewType = 2
        }
    }



    // Per posizioni fuori dalla lista restituisce 3
    override fun getItemViewType(position: Int): Int {
    
        // Returns 3 for positions outside the list. This lets the bind code ask about
        // adapterPosition + 1 without a range check: the last item gets 3, and so does a holder
        // with NO_POSITION (-1) whose next position is 0 when the list is empty.
        return if (position in differ.currentList.indices) {
            differ.currentList[position].viewType
        } else {
            3
        }
        
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }


    private inner class EventViewHolder(private val binding: CalendarItemBinding) : BaseViewHolder(binding.root) {

        fun bind(event: CalendarEvent?, subject: Subject?) {
        
            val circlePadding = context.resources.getDimensionPixelSize(R.dimen.calendar_fragment_item_circle_padding)
            val buttonClickListener = View.OnClickListener {
                if (event != null) {
                    onCheckClick?.invoke(event)
                }
            }

            // Each branch starts from strikethrough and clears it when it does not apply. Setting
            // the flags in every branch overwrites values left by a recycled holder.
            var titleFlags = Paint.STRIKE_THRU_TEXT_FLAG
            var color = Color.DKGRAY

            when (event) {

                is ClassEvent -> {
                
                    // Il titolo resta barrato solo se l'evento e' stato segnato
                    color = subject?.color ?: Color.DKGRAY
                    // A ClassEvent is struck through only once checkDate is set. An ExamEvent is
                    // struck through only once doneDate is set. An Exam is never struck through.
                    if (event.completedOn == null) titleFlags = 0

                    binding.tvTitle.text = event.title
                    binding.tvSubtitle.text = subject?.name ?: 
                                                context.getString(R.string.label_homework_sing)

                    // ClassEvent clears the padding to fit the full check icon. Exam and ExamEvent
                    // apply circlePadding for the smaller plain circle, so every branch must set
                    // the padding explicitly.
                    binding.ivColor.setPadding(0, 0, 0, 0)
                    binding.ivColor.setColorFilter(color)
                    binding.ivColor.setImageResource(
                            if (event.completedOn != null) R.drawable.ic_circle_check_fill 
                            else R.drawable.ic_circle_nocheck
                    )
                    
                    binding.btOptions.visibility = View.VISIBLE
                    binding.btOptions.setOnClickListener(buttonClickListener)

                }

                is Exam -> {
                
                    titleFlags = 0

                    binding.tvTitle.text = event.title
                    binding.tvSubtitle.text = subject?.name ?: 
                                                context.getString(R.string.label_exam)
                    
                    binding.ivColor.setPadding(
                            circlePadding,
                            circlePadding,
                            circlePadding,
                            circlePadding
                    )
                    binding.ivColor.setColorFilter(subject?.color ?: color)
                    binding.ivColor.setImageResource(R.drawable.dr_circle_white)

                    binding.btOptions.visibility = View.VISIBLE
                    binding.btOptions.setOnClickListener(buttonClickListener)

                }

                is ExamEvent -> {
                
                    if (event.completedOn == null) titleFlags = 0

                    binding.tvTitle.text = event.title
                    binding.tvSubtitle.setText(R.string.label_event)

                    binding.ivColor.setPadding(
                            circlePadding, 
                            circlePadding, 
                            circlePadding, 
                            circlePadding
                    )
                    binding.ivColor.setColorFilter(event.color)
                    binding.ivColor.setImageResource(R.drawable.dr_circle_white)

                    binding.btOptions.visibility = View.VISIBLE
                    binding.btOptions.setOnClickListener(buttonClickListener)

                }

                else -> {

                    // Fallback for events of other types or null: text and strikethrough are
                    // cleared, but the icon, its padding and the listener keep what the recycled
                    // holder had before.
                    binding.tvTitle.text = ""
                    binding.tvSubtitle.text = ""
                    binding.ivColor.setColorFilter(color)
                    titleFlags = 0

                }
                
            }

            binding.tvTitle.paintFlags = (binding.tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()) or titleFlags

            // La linea viene nascosta se l'elemento successivo e' un'intestazione o la fine della lista
            val nextViewType = this@CalendarAdapter.getItemViewType(adapterPosition + 1)

            // The line is hidden when the next item is a header (2) or past the end (3). In a list
            // like [header, event, event, header, lesson], only the first event shows its line.
            binding.vLine.visibility = if (nextViewType == 2 || nextViewType == 3) View.GONE 
                                          else View.VISIBLE
                                          
            // Forces the options button to show for every event, including the else branch, which
            // sets no listener of its own. The listener it had as a recycled holder therefore
            // stays in place.
            binding.btOptions.visibility = View.VISIBLE

            itemView.setOnClickListener {
                if (event != null) {
                    onEventClick?.invoke(event)
                }
            }

        }

    }

    private inner class LessonViewHolder(private val binding: CalendarItemBinding) : BaseViewHolder(binding.root) {

        fun bind(item: TimetableLesson?) {

            val lesson = item?.lesson
            val subject = lesson?.subject

            // Prefers the subject name, then the lesson title, then an empty string. The color
            // follows the same order, ending with DKGRAY.
            binding.tvTitle.text = subject?.name ?: lesson?.title ?: ""
            binding.tvSubtitle.text = 
                if (item != null)  {
                
                    item.formatSubtitle(context, false)
                    
                } else ""

            binding.ivColor.setImageResource(R.drawable.dr_circle_white)
            binding.ivColor.setColorFilter(subject?.color ?: lesson?.color ?: Color.DKGRAY)

            // Lessons hide the options button. EventViewHolder shows it again on every bind, so
            // sharing CalendarItemBinding is consistent.
            binding.btOptions.visibility = View.GONE

            // La linea viene nascosta se l'elemento successivo e' un'intestazione o la fine della lista
            val nextViewType = this@CalendarAdapter.getItemViewType(adapterPosition + 1)
            
            binding.vLine.visibility = if (nextViewType == 2 || nextViewType == 3) View.GONE 
                                          else View.VISIBLE

            itemView.setOnClickListener {
                if (item != null) {
                    onLessonClick?.invoke(item)
                }
            }

        }
    }

    private inner class HeaderViewHolder(private val binding: LrCalendarHeaderBinding)
                :
            BaseViewHolder(binding.root) {

        init {
        
            // Sfondo circolare per il contatore
            val drawable = ShapeDrawable(OvalShape())
            // The header background and text colors come from theme attributes. They are resolved
            // once, when the holder is created, not on every bind.
            drawable.paint.color = ThemeAttributes.resolveColor(context, R.attr.colorPrimary)

            binding.subtitleText.background = drawable
            binding.subtitleText.setTextColor(ThemeAttributes.resolveColor(context, R.attr.colorOnPrimary))

        }

        fun bind(header: Triple<String, Int, LocalDate>?) {
        
            binding.titleText.text = header?.first ?: ""
            // The counter is formatted with the app locale, so its digits match the date formatted
            // with the same locale.
            binding.subtitleText.text = String.format(locale, "%d", header?.second ?: 0)
            
            val dateText = header?.third?.let { dateFormatter.format(it) } ?: ""

            binding.dateText.text = dateText

            // La data viene mostrata solo nella prima intestazione
            binding.dateText.visibility = if (adapterPosition != 0) View.GONE else View.VISIBLE

            binding.dateIcon.visibility = if (adapterPosition != 0) View.GONE else View.VISIBLE

            binding.divider.visibility = if (adapterPosition == 0) View.GONE else View.VISIBLE

        }
    }

    abstract inner class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
