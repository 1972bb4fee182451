/*
 * Feeds a collection widget with the lesson slots of one day, offset from today by the "key_delta"
 * extra. onDataSetChanged loads that day through TimetableLoader into the shared items list, and
 * getViewAt builds every row from the one timetable layout. Each row's card is tinted with the
 * lesson color, and its text colors are blended from that color. All text is drawn into bitmaps,
 * with widths capped from "key_max_width_in_px".
 */
package zalbevik.android.gradehelper.widgets.timetable

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.graphics.ColorUtils
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.FontUtils
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.runBlocking
import lessons.LessonFormatter
import lessons.TimetableSlot
import java.time.LocalDate
import rendering.TextRenderer
import timetabledata.TimetableLoader

class TimetableWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): TimetableViewsFactory =
        TimetableViewsFactory(applicationContext, intent)

    inner class TimetableViewsFactory(
        private val context: Context,
        intent: Intent
    ) : RemoteViewsFactory {

        // Day offset from today: 0 shows today, 1 tomorrow, -1 yesterday.
        private val delta = intent.getIntExtra("key_delta", 0)
        // Zero, negative or missing values become null, so the render calls below get no maxWidth.
        private val maxWidthPx = intent.getIntExtra("key_max_width_in_px", -1).takeIf { it > 0 }
        private val items = mutableListOf<TimetableSlot>()

        override fun onCreate() {}
        // Every row, slot or fallback, uses the same layout.
        override fun getViewTypeCount(): Int = 1
        override fun hasStableIds(): Boolean = true
        override fun getItemId(position: Int) = position.toLong()
        override fun getCount() = items.size

        // Hides the room row and card so a loading slot shows as an empty row.
        override fun getLoadingView(): RemoteViews =
            RemoteViews(context.packageName, R.layout.widget_lr_timetable).apply {
                setViewVisibility(R.id.vRoom, View.GONE)
                setViewVisibility(R.id.card_background, View.GONE)
            }

        // Never returns null: an out-of-range position gives a null item, and each value falls
        // back to an empty subject and room, dark gray and the default week type.
        override fun getViewAt(pos: Int): RemoteViews {
            val item = items.getOrNull(pos)
            val lesson = item?.lesson
            val timetable = lesson?.timetable
            val weekType = timetable?.weekType ?: Timetable.WeekType.getDefault()
            // The subject name wins over the lesson's own name; the same order picks the color
            // below.
            val subject = lesson?.subject?.name ?: lesson?.name ?: ""
            val room = lesson?.room ?: ""
            val backgroundColor = lesson?.subject?.getColor() ?: lesson?.color ?: Color.DKGRAY
            val subtitle = LessonFormatter.formatLessonPeriodInfo(
                context,
                item?.startTime,
                item?.endTime,
                item?.period,
                item?.timeLeft,
                weekType,
                MyApplication.isTwelveHours(context)
            )
            // Text is the card color blended 40% toward black; the secondary color is 50% toward
            // white, and night mode swaps text to that lighter color.
            val textColorIntensity = 0.4f
            val secondaryColorIntensity = 0.5f
            var textColor = ColorUtils.blendARGB(
                backgroundColor,
                Color.BLACK,
                textColorIntensity
            )
            var secondaryTextColor =
                ColorUtils.blendARGB(backgroundColor, Color.WHITE, secondaryColorIntensity)
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                textColor = secondaryTextColor
            }
            // The font scale is read from the service's own resources, not from the application
            // context used elsewhere.
            val fontScale = this@TimetableWidgetService.resources.configuration.fontScale

            val remoteViews = RemoteViews(context.packageName, R.layout.widget_lr_timetable)

            val titleTypeface = FontUtils.getBoldFont(context) ?: Typeface.DEFAULT_BOLD
            val titleTextSize = TextRenderer.sp(context, 15) * fontScale
            // The title and subtitle caps each leave 48sp (24sp twice) of the width unused.
            val renderedTitle = TextRenderer.render(
                text = subject,
                typeface = titleTypeface,
                textSize = titleTextSize,
                color = textColor,
                maxWidth = maxWidthPx?.minus(
                    TextRenderer.sp(context, 24) * 2
                )
            )
            remoteViews.setImageViewBitmap(R.id.tvTitle, renderedTitle)

            val subtitleTypeface = FontUtils.getRegularFont(context) ?: Typeface.DEFAULT
            val subtitleTextSize = TextRenderer.sp(context, 13) * fontScale
            val renderedSubtitle = TextRenderer.render(
                text = subtitle,
                typeface = subtitleTypeface,
                textSize = subtitleTextSize,
                color = textColor,
                maxWidth = maxWidthPx?.minus(
                    TextRenderer.sp(context, 24) * 2
                )
            )
            remoteViews.setImageViewBitmap(R.id.tvSubtitle, renderedSubtitle)

            val roomTypeface = FontUtils.getRegularFont(context) ?: Typeface.DEFAULT
            val roomTextSize = TextRenderer.sp(context, 13) * fontScale
            val renderedRoom = TextRenderer.render(
                text = room,
                typeface = roomTypeface,
                textSize = roomTextSize,
                color = textColor,
                maxWidth = maxWidthPx?.let {
                    // The room is capped 18sp tighter than the title, e.g. 600 px minus 48sp and
                    // 18sp.
                    it - TextRenderer.sp(context, 24) * 2 - TextRenderer.sp(context, 18)
                }
            )
            // The room bitmap is set even when empty; the check below then hides its row.
            remoteViews.setImageViewBitmap(R.id.tv_room, renderedRoom)

            // Only an empty string hides the room row; a room of spaces still shows it.
            if (room.isEmpty() == true) {
                remoteViews.setViewVisibility(R.id.vRoom, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.vRoom, View.VISIBLE)
            }
            remoteViews.setViewVisibility(R.id.card_background, View.VISIBLE)
            // The card takes the lesson color directly, on all Android versions.
            remoteViews.setInt(
                R.id.card_background,
                "setColorFilter",
                backgroundColor
            )
            // The room icon takes the same tint as the text.
            remoteViews.setInt(
                R.id.iv_room,
                "setColorFilter",
                textColor
            )
            // An empty fill-in makes a row click fire the widget's template intent unchanged.
            remoteViews.setOnClickFillInIntent(
                R.id.layout_root,
                Intent()
            )
            return remoteViews
        }

        override fun onDataSetChanged() {
            runBlocking {
                // The date is computed on each refresh, so after midnight the offset applies to
                // the new day only once the data reloads.
                val date = LocalDate.now().plusDays(delta.toLong())

                val data = TimetableLoader.load(context, date)

                // Clearing waits until load returns, so a failed load keeps the previous day's
                // slots.
                items.clear()
                items.addAll(data)
            }
        }

        override fun onDestroy() {
            items.clear()
        }
    }

    companion object
}
