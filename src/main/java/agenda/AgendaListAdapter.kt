/*
 * Feeds a RecyclerView with agenda rows: submitAgenda and submitEvents flatten events and lessons
 * into a list of typed items, hand it to an AsyncListDiffer, and report its size through
 * onListChanged. getItemViewType reads each item's type value, onCreateViewHolder maps that value
 * to an inner holder, and onBindViewHolder casts the item to the class that holder expects. Header
 * rows are drawn by two routes: the holders, and the item decoration's bindView, and both call
 * bindDate and bindOverdue. Clicks leave only through the nullable callback properties. The colour
 * properties are read each time a row is bound, so rows bound before a change keep the old
 * colours.
 */
package agenda

import agenda.EventListItem.ItemType
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EventCardBinding as AgendaCardBinding
import app.ui.binding.AgendaDateHeaderBinding
import app.ui.binding.AgendaEventItemBinding as AgendaEventBinding
import app.ui.binding.AgendaLessonItemBinding as AgendaLessonBinding
import app.ui.binding.AgendaOverdueHeaderBinding
import app.ui.binding.AgendaSpacerBinding
import app.ui.binding.AgendaSpacerSmallBinding
import app.ui.binding.ReminderItemBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import app.datetime.format.LocalizedDateFormats
import decoration.AgendaItemDecoration
import app.ui.extensions.capitalize
import app.ui.extensions.setBackgroundTint
import app.planner.AgendaViewModel
import app.livedata.combine.ThemeAttributes
import app.holiday.Lesson2 as ScheduledLesson
import java.text.MessageFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

/**
 * Also serves as the header source for AgendaItemDecoration: the decoration asks which positions
 * are headers, which layout to inflate, and then calls bindView to fill that view.
 */
class AgendaListAdapter(private val context: Context) :
    RecyclerView.Adapter<AgendaListAdapter.AgendaViewHolder>(), AgendaItemDecoration.HeaderCallbacks {

    /**
     * Each callback is nullable and invoked with ?., so a row click with no listener set does
     * nothing. The listeners are attached again on every bind.
     */
    var onItemClick: ((CalendarEvent) -> Unit)? = null
    var onDetailClick: ((CalendarEvent) -> Unit)? = null
    var onCheckClick: ((CalendarEvent) -> Unit)? = null
    /**
     * Receives the size of the list just submitted, not getItemCount(). The differ may still be
     * computing the diff when this is called.
     */
    var onListChanged: ((Int) -> Unit)? = null
    var onOverdueClick: (() -> Unit)? = null
    /**
     * These colours are read at bind time. backgroundColor is also painted onto header views in
     * bindView and onto non-highlighted event rows.
     */
    var accentColor = 0
    var backgroundColor = 0
    var secondaryColor = 0
    var highlightColor = 0

    /**
     * Written by both submit methods; getItemCount() does not read it and uses the differ's
     * current list instead.
     */
    private var itemCount = 0
    /**
     * Type of the item most recently bound through bindView. onHeaderClick uses it to decide
     * whether a header tap means the overdue header.
     */
    private var lastType: ItemType? = null
    /**
     * Holds the displayed list. Every position lookup in this class goes through
     * differ.currentList, so indexes match what the RecyclerView was last told about.
     */
    private val differ = AsyncListDiffer(this, EventDiffCallback())
    private val dayMonthFormatter = LocalizedDateFormats.localizedMonthDay()
    private val dayMonthYearFormatter = LocalizedDateFormats.localizedDate()
    private val fullDateFormatter = LocalizedDateFormats.fullWeekday()

    /**
     * Shared by DateHeaderHolder and the decoration's bindView. It fills a day title and a "days
     * until" badge.
     */
    private fun bindDate(item: DateItem, title: TextView, count: TextView) {
        val ctx = title.context
        val today = LocalDate.now()

        // The badge appears only for days after today that have at least one event. Today, past
        // days and empty days hide it.
        if (item.count > 0 && item.date.isAfter(today)) {
            // between(date, today) is negative for future dates, and abs flips it. For example, a
            // date three days ahead gives -3, which becomes 3.
            val daysUntil = abs(ChronoUnit.DAYS.between(item.date, today))
            // In MessageFormat a single quote starts a quoted literal. Doubling every apostrophe
            // in the resource string keeps it as plain text so the {0} placeholder still gets
            // replaced.
            count.text = MessageFormat.format(
                ctx.getString(R.string.days_format).replace("'", "''"), daysUntil
            )
            count.setBackgroundTint(ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorSecondary))
            // For example, 31 days ahead hides the badge, while 30 still shows it.
            count.visibility = if (daysUntil <= 30L) View.VISIBLE else View.GONE
        } else {
            count.visibility = View.GONE
        }

        val weekday = fullDateFormatter.format(item.date).capitalize()
        // The year is dropped only when the date falls in the current calendar year. A date in
        // January of next year gets the full date form.
        val dateStr = if (today.year == item.date.year) {
            dayMonthFormatter.format(item.date).capitalize()
        } else {
            dayMonthYearFormatter.format(item.date).capitalize()
        }

        // Days with no events are dimmed to 48% opacity but still listed.
        title.alpha = if (item.count > 0) 1f else 0.48f
        title.text = item.date.let { date ->
            when {
                date == today -> "${ctx.getString(R.string.label_today)} • $weekday • $dateStr"
                date == today.plusDays(1) -> "${ctx.getString(R.string.label_tomorrow)} • $weekday • $dateStr"
                else -> "$weekday • $dateStr"
            }
        }
    }

    /**
     * Fills the shared reminder layout for both event holders. Every view gets a value and a
     * visibility on each call, because recycled rows keep whatever the previous item left behind.
     */
    private fun bindEvent(item: EventItem, binding: ReminderItemBinding) {
        val ctx = binding.root.context

        with(binding.titleText) {
            text = item.title
            // The strike-through flag is cleared explicitly in the else branch. Otherwise a
            // recycled row from a completed event would stay struck through.
            paintFlags = if (item.completedDate != null) {
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }

        with(binding.noteText) {
            text = item.event.note ?: ""
            visibility = if (!item.event.note.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        with(binding.dateText) {
            visibility = if (item.showDate) View.VISIBLE else View.GONE
            val dateStr = if (LocalDate.now().year == item.event.date.year) {
                dayMonthFormatter.format(item.event.date).capitalize()
            } else {
                dayMonthYearFormatter.format(item.event.date).capitalize()
            }
            text = dateStr
        }

        binding.dateIcon.visibility = if (item.showDate) View.VISIBLE else View.GONE

        // Exams take their subject colour, or the toolbar tint when there is no subject, whatever
        // their completion state. Other events switch between primary and toolbar tint depending
        // on completedDate.
        with(binding.checkboxButton) {
            val checkColor = when (item.event) {
                is Exam -> item.event.subject?.color
                    ?: ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorToolbarTint)
                else -> if (item.completedDate != null) {
                    ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorPrimary)
                } else {
                    ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorToolbarTint)
                }
            }
            setColorFilter(checkColor)
            setImageResource(
                when {
                    // This case is checked first, so an Exam always shows the radiobox icon, even
                    // when completedDate is set.
                    item.event is Exam -> R.drawable.ic_radiobox_marked
                    item.completedDate != null -> R.drawable.ic_circle_check_fill
                    else -> R.drawable.ic_circle_nocheck
                }
            )
            // Hands the raw event to the caller. The row is not redrawn here, so a new checked
            // state appears only after a new list is submitted.
            setOnClickListener { onCheckClick?.invoke(item.event) }
        }

        with(binding.subjectText) {
            text = item.subjectName ?: ""
            visibility = if (item.subjectName != null) View.VISIBLE else View.GONE
        }

        with(binding.subjectIcon) {
            setColorFilter(item.subjectColor ?: Color.GRAY)
            visibility = if (item.subjectName != null) View.VISIBLE else View.GONE
        }

        // The badge shows the number of metadata entries. Both the icon and the count are hidden
        // when the metadata is null or empty.
        val attachments = item.event.metadata
        binding.remindAtIcon.visibility = if (!attachments.isNullOrEmpty()) View.VISIBLE else View.GONE
        with(binding.remindAtText) {
            text = String.format(Locale.getDefault(), "%d", attachments?.size ?: 0)
            visibility = if (!attachments.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        // This when has no else branch, so it compiles only while these three types cover every
        // CalendarEvent. A new subtype must be added here.
        val steps = when (val event = item.event) {
            is ClassEvent -> event.steps
            is Exam -> event.steps
            is ExamEvent -> event.steps
        }
        binding.stepsIcon.visibility = if (!steps.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Shows completed steps over total steps. For example, 5 steps with 2 completedOn values
        // gives "2/5". A null list would give "0/0", but the view is hidden in that case.
        with(binding.stepsText) {
            text = String.format(
                Locale.getDefault(), "%d/%d",
                steps?.count { it.completedOn != null } ?: 0,
                steps?.size ?: 0
            )
            visibility = if (!steps.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shared by OverdueHeaderHolder and the decoration's bindView. The count shows the total
     * number of overdue events even when the section is collapsed.
     */
    private fun bindOverdue(item: HeaderItem, root: View, control: ImageView, title: TextView, count: TextView) {
        val ctx = root.context
        val color = ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorSecondary)
        title.text = ctx.resources.getString(R.string.task_overdue)
        count.text = String.format(Locale.getDefault(), "%d", item.count)
        count.setBackgroundTint(color)
        control.visibility = View.VISIBLE
        // The arrow is turned 90 degrees while the section is expanded and left unrotated while
        // collapsed.
        control.rotation = if (!item.isCollapsed) 90f else 0f
        control.setColorFilter(color)
        root.setOnClickListener { onOverdueClick?.invoke() }
    }

    abstract inner class AgendaViewHolder(v: View) : RecyclerView.ViewHolder(v)

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * An out-of-range position reports ITEM, which onCreateViewHolder's fallback turns into an
     * EventHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val list = differ.currentList
        return if (position in list.indices) list[position].type.value
        else ItemType.ITEM.value
    }

    /**
     * Only date and overdue headers count. Spacers, lessons and events do not, and positions
     * outside the list return false.
     */
    override fun isHeaderAt(position: Int): Boolean {
        return when (differ.currentList.getOrNull(position)?.type) {
            ItemType.DATE_HEADER, ItemType.OVERDUE_HEADER -> true
            else -> false
        }
    }

    /**
     * Walks back one position at a time, so the cost grows with the distance to the previous
     * header.
     */
    override fun findHeaderAtOrBefore(position: Int): Int {
        var pos = position
        while (pos >= 0) {
            if (isHeaderAt(pos)) return pos
            pos--
        }
        // Returns 0 when no header is found, even if position 0 is not a header. Callers such as
        // getHeaderDate then get a null date from the cast.
        return 0
    }

    // Date of the header that the given position falls under, if that header is a date header
    fun getHeaderDate(position: Int): LocalDate? =
        (differ.currentList.getOrNull(findHeaderAtOrBefore(position)) as? DateItem)?.date

    /**
     * Any position that is not the overdue header, including event rows, gets the date header
     * layout.
     */
    override fun getHeaderLayout(position: Int): Int = when (differ.currentList.getOrNull(position)?.type) {
        ItemType.OVERDUE_HEADER -> R.layout.list_item_agenda_overdue_header
        else -> R.layout.list_item_agenda_date_header
    }

    /**
     * Called by the decoration with a view it inflated from getHeaderLayout. A null view is
     * ignored, and a position outside the list throws.
     */
    override fun bindView(view: View?, position: Int) {
        if (view == null) return
        val item = differ.currentList[position]

        when {
            item.type == ItemType.DATE_HEADER && item is DateItem -> {
                val title: TextView = view.findViewById(R.id.title)
                val count: TextView = view.findViewById(R.id.count)
                bindDate(item, title, count)
            }
            item.type == ItemType.OVERDUE_HEADER && item is HeaderItem -> {
                val control: ImageView = view.findViewById(R.id.control)
                val title: TextView = view.findViewById(R.id.title)
                val count: TextView = view.findViewById(R.id.count)
                bindOverdue(item, view, control, title, count)
            }
        }

        // Recorded after binding so that a later onHeaderClick refers to the header bound most
        // recently.
        lastType = item.type
        view.setBackgroundColor(backgroundColor)
    }

    /**
     * Reacts only when the most recently bound header was the overdue header. Taps on date headers
     * are ignored.
     */
    override fun onHeaderClick() {
        if (lastType == ItemType.OVERDUE_HEADER) onOverdueClick?.invoke()
    }

    /**
     * Builds the day-by-day agenda. It consists of an optional overdue block, then one block per
     * day: a date header, optional lessons, that day's events and a closing spacer.
     */
    fun submitAgenda(
        viewOptions: AgendaViewModel.ViewState,
        eventsByDate: Map<LocalDate, List<CalendarEvent>>,
        lessonsByDate: Map<LocalDate, List<ScheduledLesson>>,
        overdue: List<CalendarEvent>,
        targetEventId: String?,
    ) {
        val today = LocalDate.now()
        val finalList = mutableListOf<EventListItem>()

        // The overdue block appears only in UPCOMING mode and only when there is something
        // overdue. A collapsed block still shows its header and count.
        if (overdue.isNotEmpty() && viewOptions.viewMode == AgendaViewModel.ViewMode.UPCOMING) {
            // The header stores the collapsed state, which is the inverse of isOverdueExpanded.
            finalList += HeaderItem(!viewOptions.isOverdueExpanded, overdue.size)
            if (viewOptions.isOverdueExpanded) {
                overdue.forEach { finalList += EventItem(it, it.id == targetEventId, true) }
            }
            finalList += SpacerItem()
        }

        // Every day gets a DateItem, even with no events, using the event count for the badge and
        // dimming. The third EventItem argument is false here but true for overdue entries.
        fun addDayItems(date: LocalDate) {
            val events = eventsByDate[date]
            val lessons = lessonsByDate[date]
            finalList += DateItem(date, events?.size ?: 0)
            // Small spacers separate the lessons from the date header and, when the day has
            // events, from those events.
            if (viewOptions.showLessons && !lessons.isNullOrEmpty()) {
                finalList += SmallSpacerItem()
                lessons.forEachIndexed { i, l ->
                    finalList += SectionItem(context, l, lessons.size == 1, i == 0, i == lessons.size - 1)
                }
                if (!events.isNullOrEmpty()) finalList += SmallSpacerItem()
            }
            events?.forEach { finalList += EventItem(it, it.id == targetEventId, false) }
            finalList += SpacerItem()
        }

        // In LIST mode only dates that have events appear, in ascending order. In every other mode
        // the days run from today to today plus 365, which is 366 headers, and events keyed
        // outside that range are not shown.
        when (viewOptions.viewMode) {
            AgendaViewModel.ViewMode.LIST -> eventsByDate.keys.sorted().forEach { addDayItems(it) }
            // Every day of the coming year gets its own header
            else -> for (offset in 0..365) addDayItems(today.plusDays(offset.toLong()))
        }

        // The list is handed to the differ, which may apply it later, so onListChanged gets the
        // size of this list, not getItemCount().
        itemCount = finalList.size
        differ.submitList(finalList)
        onListChanged?.invoke(itemCount)
    }

    /**
     * Builds a flat list with no date headers: optional lessons followed by event cards, each
     * marked with the same isPast flag.
     */
    fun submitEvents(
        viewOptions: AgendaViewModel.ViewState,
        events: List<CalendarEvent>,
        isPast: Boolean,
        lessons: List<ScheduledLesson>? = null,
        highlightedId: String? = null,
    ) {
        val mixed = mutableListOf<EventListItem>()

        if (viewOptions.showLessons) {
            lessons?.forEachIndexed { i, l ->
                mixed += SectionItem(context, l, lessons.size == 1, i == 0, i == lessons.size - 1)
            }
            // This spacer depends only on showLessons and on there being events. It is added even
            // when lessons is null or empty.
            if (events.isNotEmpty()) mixed += SmallSpacerItem()
        }

        // Cards are CardEventItem, which onBindViewHolder hands to EventCardHolder.
        events.forEach { mixed += CardEventItem(it, it.id == highlightedId, isPast) }

        itemCount = mixed.size
        differ.submitList(mixed)
        onListChanged?.invoke(itemCount)
    }

    /**
     * Each cast relies on onCreateViewHolder having picked the holder from the same item's type.
     * Spacer holders are not listed because they have nothing to bind.
     */
    override fun onBindViewHolder(holder: AgendaViewHolder, position: Int) {
        when (holder) {
            is DateHeaderHolder -> holder.bind(differ.currentList[position] as DateItem)
            is OverdueHeaderHolder -> holder.bind(differ.currentList[position] as HeaderItem)
            is EventCardHolder -> holder.bind(differ.currentList[position] as CardEventItem)
            is EventHolder -> holder.bind(differ.currentList[position] as EventItem)
            is LessonHolder -> holder.bind(differ.currentList[position] as SectionItem)
        }
    }

    /**
     * A new inflater is taken from the parent's context for each holder. ITEM and any unmatched
     * value fall through to EventHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgendaViewHolder = when {
        viewType == ItemType.DATE_HEADER.value ->
            DateHeaderHolder(AgendaDateHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == ItemType.OVERDUE_HEADER.value ->
            OverdueHeaderHolder(AgendaOverdueHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == ItemType.CARD.value ->
            EventCardHolder(AgendaCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == ItemType.LESSON.value ->
            LessonHolder(AgendaLessonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == ItemType.SPACER.value ->
            SpacerHolder(AgendaSpacerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        viewType == ItemType.SPACER_SMALL.value ->
            SpacerSmallHolder(AgendaSpacerSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> EventHolder(AgendaEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private inner class DateHeaderHolder(private val binding: AgendaDateHeaderBinding) :
        AgendaViewHolder(binding.root) {

        fun bind(item: DateItem) {
            bindDate(item, binding.title, binding.count)
        }
    }

    /**
     * Used for the card rows built by submitEvents.
     */
    inner class EventCardHolder(private val binding: AgendaCardBinding) : AgendaViewHolder(binding.root) {

        fun bind(item: EventItem) {
            bindEvent(item, binding.mainBinding)
            // Both branches set a colour, so a recycled card never keeps another item's highlight.
            if (item.isHighlighted) {
                binding.card.setCardBackgroundColor(highlightColor)
            } else {
                binding.card.setCardBackgroundColor(backgroundColor)
            }
            binding.root.setOnClickListener { onItemClick?.invoke(item.event) }
            binding.mainBinding.otherButton.setOnClickListener { onDetailClick?.invoke(item.event) }
        }
    }

    /**
     * Same content as the card holder, but the highlight is painted on the row root rather than on
     * a card.
     */
    inner class EventHolder(private val binding: AgendaEventBinding) : AgendaViewHolder(binding.root) {

        fun bind(item: EventItem) {
            bindEvent(item, binding.mainContent)
            if (item.isHighlighted) {
                binding.root.setBackgroundColor(highlightColor)
            } else {
                binding.root.setBackgroundColor(backgroundColor)
            }
            binding.mainContent.root.setOnClickListener { onItemClick?.invoke(item.event) }
            binding.mainContent.otherButton.setOnClickListener { onDetailClick?.invoke(item.event) }
        }
    }

    private inner class LessonHolder(private val binding: AgendaLessonBinding) : AgendaViewHolder(binding.root) {

        fun bind(item: SectionItem) {
            val ctx = binding.root.context
            val color = ThemeAttributes.resolveThemeAttribute(ctx, R.attr.colorSecondary)

            with(binding.titleText) {
                text = item.name
                setTextColor(color)
            }

            with(binding.timeText) {
                text = item.subtitle
                // Uses the title colour at 50% alpha, converted through the Compose Color type
                // back to an ARGB int.
                setTextColor(ComposeColor(color).copy(alpha = 0.5f).toArgb())
            }

            binding.colorIndicator.setColorFilter(item.color)

            // Only the outer ends of a run of lessons get rounded corners
            when {
                // isSingle is tested first because a lone lesson also has isFirst and isLast set.
                // For example, with three lessons the indexes 0, 1 and 2 become first, middle and
                // last.
                item.isSingle -> {
                    binding.topPadding.visibility = View.VISIBLE
                    binding.bottomPadding.visibility = View.VISIBLE
                    binding.root.setBackgroundResource(R.drawable.bg_agenda_lesson_card_rounded)
                }
                item.isFirst -> {
                    binding.topPadding.visibility = View.VISIBLE
                    binding.bottomPadding.visibility = View.GONE
                    binding.root.setBackgroundResource(R.drawable.bg_agenda_lesson_card_rounded_top)
                }
                item.isLast -> {
                    binding.topPadding.visibility = View.GONE
                    binding.bottomPadding.visibility = View.VISIBLE
                    binding.root.setBackgroundResource(R.drawable.bg_agenda_lesson_card_rounded_bottom)
                }
                else -> {
                    binding.topPadding.visibility = View.GONE
                    binding.bottomPadding.visibility = View.GONE
                    binding.root.setBackgroundResource(R.drawable.bg_agenda_lesson_card_rounded_default)
                }
            }

            // The shape chosen above is tinted with accentColor at half alpha, so the corner shape
            // and the tint come from separate calls.
            binding.root.setBackgroundTint(ComposeColor(accentColor).copy(alpha = 0.5f).toArgb())
        }
    }

    private inner class OverdueHeaderHolder(private val binding: AgendaOverdueHeaderBinding) :
        AgendaViewHolder(binding.root) {

        fun bind(item: HeaderItem) {
            bindOverdue(item, binding.root, binding.controlIcon, binding.titleText, binding.countText)
        }
    }

    /**
     * Spacer holders only hold their inflated view; the gap comes entirely from the layout.
     */
    private inner class SpacerSmallHolder(binding: AgendaSpacerSmallBinding) : AgendaViewHolder(binding.root)

    private inner class SpacerHolder(binding: AgendaSpacerBinding) : AgendaViewHolder(binding.root)
}
