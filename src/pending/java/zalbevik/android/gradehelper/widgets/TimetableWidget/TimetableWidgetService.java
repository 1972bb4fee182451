package zalbevik.android.gradehelper.Widgets.TimetableWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.MarksUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimetableWidgetService extends RemoteViewsService {
    static final String KEY_DELTA = "key_delta";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RemoteViewsFactory(getApplicationContext(), intent);
    }

    /**
     * Factory class for the list adapter
     */
    private class RemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        private ArrayList<TimetableEntry> mContents;
        private Context mContext;
        private int mAppWidgetId;
        private int mDelta;

        private Locale mLocale;

        RemoteViewsFactory(@NonNull Context context, Intent intent) {
            mContext = context;
            // Fixed for the life of the factory; a different day arrives as a new intent with
            // different data, and so a new factory.
            mDelta = intent.getIntExtra(KEY_DELTA, 0);
            mLocale = context.getResources().getConfiguration().locale;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
            //Just leave empty because onDataSetChanged() is always called after onCreate()
        }

        @Override
        public void onDataSetChanged() {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_YEAR, mDelta);

            // Recomputed from the current clock on each refresh, so the displayed day follows
            // midnight rollovers for the same delta.
            mContents = Fetcher.getItems(mContext, c.getTime());
        }

        @Override
        public void onDestroy() {
            if (mContents != null) {
                mContents.clear();
            }
        }

        @Override
        public int getCount() {
            return mContents != null ? mContents.size() : 0;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            //Get the TimetableEntry corresponding to specified position
            TimetableEntry item = null;
            // An out-of-range position or a list that was never loaded results in a null view
            // rather than an exception.
            try {
                item = mContents.get(position);
            } catch (Exception ignore) {
                //Do nothing. In case item equals null here, the widget won't be affected
            }

            RemoteViews rv = null;

            if (item != null) {
                String title = item.getSubject();
                String subtitle = getTime(item, mContext, mLocale);
                String room = item.getLocation();

                //Preparing the list item before I return it
                rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_lr_timetable);
                rv.setTextViewText(R.id.tvTitle, title);
                rv.setTextViewText(R.id.tvSubtitle, subtitle);
                rv.setTextViewText(R.id.tvRoom, room);
                // The room row is hidden when the location is null or empty.
                rv.setViewVisibility(R.id.vRoom, room != null && !room.isEmpty() ? View.VISIBLE : View.GONE);
                rv.setInt(R.id.ivColor, "setColorFilter", item.getColor());

                //Intent for list item click
                Intent intent = new Intent();
                // The empty fill-in intent is merged into the ITEM_CLICK_ACTION template, so every
                // row opens the timetable.
                rv.setOnClickFillInIntent(R.id.vRoot, intent);

            }

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null selects the default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Returns the time string to be used in ListView item's subtitle.
         * In TIME mode the start and end times are shown; in every other mode
         * the entry is shown as a period (or range of periods).
         *
         * @param entry   The item that needs to be processed
         * @param context App context
         * @param locale  Locale used to format the times and the ordinal numbers
         * @return The formatted time for the subtitle
         */
        private String getTime(@NonNull TimetableEntry entry, @NonNull Context context, @NonNull Locale locale) {
            switch (entry.getMode()) {
                case TIME: {
                    String start = DateUtils.formatTimeInMinutes(context, locale, entry.getStart());
                    String end = DateUtils.formatTimeInMinutes(context, locale, entry.getEnd());
                    return String.format("%s - %s", start, end);
                }
                default: { //PERIOD
                    // Start and end are in minutes, one hour per period. For example, start 120
                    // gives 2 + 1 = the 3rd period and end 180 gives the 3rd, so a single period
                    // is shown.
                    int start = Math.round((float) entry.getStart() / 60) + 1;
                    int end = Math.round((float) entry.getEnd() / 60);
                    // Equal numbers mean the entry covers one period, so no range is formatted.
                    if (start != end) {
                        return String.format(
                                context.getString(R.string.home_classes_period_range_format),
                                MarksUtils.ordinal(start, locale), MarksUtils.ordinal(end, locale)
                        );
                    } else {
                        return String.format(
                                context.getString(R.string.home_classes_period_format),
                                MarksUtils.ordinal(start, locale)
                        );
                    }
                }
            }
        }
    }
}
