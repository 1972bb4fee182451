/*
 * Feeds a home-screen collection widget with agenda rows whose text is drawn into bitmaps instead
 * of text views. onDataSetChanged blocks on AgendaLoader.load and replaces the shared items list,
 * which getCount, getViewAt and the divider lookahead then read by position. Each AgendaItem is
 * either a header (title and subtitle) or an event row, and getViewAt picks one of two layouts
 * from its type, matching getViewTypeCount. Text widths are capped from the "key_max_width_in_px"
 * extra, and every cap becomes null when that extra is missing or not positive.
 */
package zalbevik.android.gradehelper.widgets.agenda

import agendaevents.ExamEvent
import agendaevents.HomeworkEvent
import agendaevents.ReminderEvent
import agendamodel.AgendaEvent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import kotlinx.coroutines.runBlocking
import rendering.TextRenderer
import theme.getAttrColor

class AgendaWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): AgendaViewsFactory =
        AgendaViewsFactory(applicationContext, intent)

    inner class AgendaViewsFactory(
        private val context: Context,
        intent: Intent
    ) : RemoteViewsFactory {

        // Assigned in onCreate; as a lateinit it throws if read before onCreate has run.
        private lateinit var displayMetrics: DisplayMetrics
        // The extra defaults to -1, and takeIf turns any value of zero or below into null, so a
        // missing extra and an explicit 0 both leave every render call below without a maxWidth.
        private val maxWidthPx =
            intent.getIntExtra("key_max_width_in_px", -1).takeIf { it > 0 }
        // Replaced only in onDataSetChanged and emptied in onDestroy; positions passed by the host
        // index straight into it.
        private val items = mutableListOf<AgendaItem>()

        override fun onCreate() {
            displayMetrics = context.resources.displayMetrics
        }
        // One view type for the header layout and one for the event layout.
        override fun getViewTypeCount(): Int = 2
        override fun hasStableIds(): Boolean = true
        // Ids are positions, so with stable ids declared an id follows the slot: after a reload, a
        // different event can sit under the same id.
        override fun getItemId(position: Int) = position.toLong()
        override fun getCount() = items.size
        // Reuses the event layout with its card background hidden, so only an empty row shows
        // while loading.
        override fun getLoadingView(): RemoteViews =
            RemoteViews(context.packageName, R.layout.widget_lr_agenda).apply {
                setViewVisibility(R.id.card_background, View.GONE)
            }

        // getOrNull turns an out-of-range position into a null item, whose null type falls to the
        // else branch and returns null.
        override fun getViewAt(pos: Int): RemoteViews? {
            val item = items.getOrNull(pos)
            // The text is drawn as bitmaps, so each size below is multiplied by this scale.
            val fontScale = context.resources.configuration.fontScale
            return when (item?.type) {
                AgendaItem.TYPE_HEADER -> {
                    val remoteViews = RemoteViews(
                        context.packageName,
                        R.layout.widget_lr_agenda_header
                    )
                    val titleTypeface = FontUtils.getRegularFont(context) ?: Typeface.DEFAULT
                    val titleTextSize = TextRenderer.sp(context, 14) * fontScale

                    val titleText = TextRenderer.render(
                        text = item?.title.orEmpty(),
                        typeface = titleTypeface,
                        textSize = titleTextSize,
                        color = context.getAttrColor(R.style.AppTheme, R.attr.colorTextPrimary)
                    )

                    val subtitleTypeface = FontUtils.getRegularFont(context) ?: Typeface.DEFAULT
                    val subtitleTextSize = TextRenderer.sp(context, 12) * fontScale
                    // The subtitle gets the width left after the title bitmap and a 40sp gap, e.g.
                    // 600 px minus a 200 px title minus 100 px for 40sp leaves 300 px.
                    val maxWidth = maxWidthPx?.let {
                        it - titleText.width - TextRenderer.sp(context, 40)
                    }
                    val subtitleText = TextRenderer.render(
                        text = item?.subtitle.orEmpty(),
                        typeface = subtitleTypeface,
                        textSize = subtitleTextSize,
                        color = context.getAttrColor(R.style.AppTheme, R.attr.colorTextSecondary),
                        maxWidth = maxWidth
                    )
                    remoteViews.setImageViewBitmap(R.id.txt_title, titleText)
                    remoteViews.setImageViewBitmap(R.id.txt_subtitle, subtitleText)
                    remoteViews
                }

                AgendaItem.TYPE_ITEM -> {
                    val remoteViews = RemoteViews(
                        context.packageName,
                        R.layout.widget_lr_agenda
                    )
                    val event = item?.event

                    val title: String
                    val course: String
                    val colorInt: Int
                    // Counts 1 for homework and reminders and stays 0 for exams and unknown
                    // events; the icon choice below reads it.
                    var colorCheck = 0
                    val isDone: Boolean
                    // Every branch assigns all four vals, which the compiler's definite-assignment
                    // check requires before they are read.
                    when (event) {
                        is HomeworkEvent -> {
                            title = event.title
                            course = event.subject?.name ?: ""
                            // Without a subject the row falls back to dark gray for both the check
                            // icon and its background tint.
                            colorInt = event.subject?.getColor() ?: Color.DKGRAY
                            colorCheck++
                            isDone = event.finishedOn != null
                        }
                        is ExamEvent -> {
                            title = event.title
                            course = event.subject?.name ?: ""
                            colorInt = event.subject?.getColor() ?: Color.DKGRAY
                            isDone = false
                        }
                        is ReminderEvent -> {
                            title = event.title
                            course = ""
                            colorInt = event.color
                            colorCheck++
                            isDone = event.completedOn != null
                        }
                        else -> {
                            title = ""
                            course = ""
                            colorInt = Color.DKGRAY
                            isDone = false
                        }
                    }

                    val titleTypeface = FontUtils.getMediumFont(context) ?: Typeface.DEFAULT
                    val titleTextSize = TextRenderer.sp(context, 15) * fontScale
                    // Done homework and reminders are struck through; the width cap leaves 86sp of
                    // the widget width unused by the title.
                    val renderedTitle = TextRenderer.render(
                        text = title,
                        typeface = titleTypeface,
                        textSize = titleTextSize,
                        color = context.getAttrColor(R.style.AppTheme, R.attr.colorTextPrimary),
                        strikeThrough = isDone,
                        maxWidth = maxWidthPx?.minus(TextRenderer.sp(context, 86))
                    )
                    remoteViews.setImageViewBitmap(R.id.txt_title, renderedTitle)

                    // Reminders and subjectless events have a blank course, so their subtitle view
                    // is hidden rather than left as an empty gap.
                    if (course.isBlank()) {
                        remoteViews.setViewVisibility(R.id.txt_subtitle, View.GONE)
                    } else {
                        remoteViews.setViewVisibility(R.id.txt_subtitle, View.VISIBLE)

                        val courseTypeface = FontUtils.getMediumFont(context) ?: Typeface.DEFAULT
                        val courseTextSize = TextRenderer.sp(context, 13) * fontScale
                        val renderedCourse = TextRenderer.render(
                            text = course,
                            typeface = courseTypeface,
                            textSize = courseTextSize,
                            color = context.getAttrColor(R.style.AppTheme, R.attr.colorTextSecondary),
                            maxWidth = maxWidthPx?.minus(TextRenderer.sp(context, 86))
                        )
                        remoteViews.setImageViewBitmap(
                            R.id.txt_subtitle,
                            renderedCourse
                        )
                    }

                    remoteViews.setInt(
                        R.id.btn_check,
                        "setColorFilter",
                        colorInt
                    )

                    // Exams and unknown events always get the marked radio icon, whatever isDone
                    // says; other events show a check circle when done, else an empty outline.
                    remoteViews.setImageViewResource(
                        R.id.btn_check,
                        when {
                            colorCheck == 0 -> R.drawable.ic_radiobox_marked
                            isDone -> R.drawable.ic_check_circle_rounded
                            else -> R.drawable.ic_checkbox_blank_circle_outline_grey600
                        }
                    )
                    remoteViews.setInt(
                        R.id.iv_check_background,
                        "setColorFilter",
                        colorInt
                    )

                    remoteViews.setViewVisibility(R.id.card_background, View.VISIBLE)

                    // Below Android 12 the card is tinted with colorPrimary; on Android 12 and
                    // later this code leaves it untinted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        // Apply only if compatibility is needed
                        remoteViews.setInt(
                            R.id.card_background,
                            "setColorFilter",
                            context.getAttrColor(R.style.AppTheme, R.attr.colorPrimary)
                        )
                    }

                    // A divider appears only when another event row follows, so the last row
                    // before a header and the last row overall show none.
                    val nextItem = items.getOrNull(pos + 1)
                    val showDivider = nextItem != null && nextItem.type != AgendaItem.TYPE_HEADER
                    remoteViews.setViewVisibility(
                        R.id.vDivider,
                        if (showDivider) View.VISIBLE else View.GONE
                    )

                    // Fill-in extras merge into the collection's pending-intent template; event_id
                    // is added only when the event has an id.
                    val fillIntent = Intent()
                    item?.event?.id?.let { fillIntent.putExtra("event_id", it) }
                    remoteViews.setOnClickFillInIntent(
                        R.id.btn_check,
                        fillIntent
                    )
                    // A click anywhere on the row sends an empty fill-in, so the template fires
                    // without an event_id.
                    remoteViews.setOnClickFillInIntent(
                        R.id.vRoot,
                        Intent()
                    )

                    remoteViews
                }

                else -> null
            }
        }

        // runBlocking keeps loading synchronous, so items is fully replaced before the host asks
        // for counts and views again; because clear runs only after load returns, a load that
        // throws leaves the old rows in place.
        override fun onDataSetChanged() {
            runBlocking {
                val data = AgendaLoader.load(context)

                items.clear()
                items.addAll(data)
            }
        }

        // Drops the rows so nothing is held after the host releases the factory.
        override fun onDestroy() {
            items.clear()
        }
    }

    /**
     * The private primary constructor leaves two ways to build an item: a header has a null event,
     * and an event row has a null title and subtitle.
     */
    class AgendaItem private constructor(
        val event: AgendaEvent?,
        val title: String?,
        val subtitle: String?,
        val type: Int
    ) {
        companion object {
            /**
             * getViewAt compares against these values; any other type makes it return null.
             */
            const val TYPE_HEADER = 1
            const val TYPE_ITEM = 0
        }

        constructor(
            title: String,
            subtitle: String
        ) : this(
            null,
            title,
            subtitle,
            TYPE_HEADER
        )

        constructor(
            event: AgendaEvent
        ) : this(event, null, null, TYPE_ITEM)
    }

    companion object
}
