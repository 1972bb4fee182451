package zalbevik.android.gradehelper.Widgets.TimetableWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimetableWidgetProvider extends AppWidgetProvider {
    public static final String BUTTON_CLICK_NEXT = "zalbevik.android.gradehelper.timetablewidget.BUTTON_CLICK_NEXT";
    public static final String BUTTON_CLICK_PREV = "zalbevik.android.gradehelper.timetablewidget.BUTTON_CLICK_PREV";
    private static final String ITEM_CLICK_ACTION = "zalbevik.android.gradehelper.timetablewidget.ITEM_CLICK_ACTION";
    private static final String KEY_DELTA = "key_delta";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        //Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {
            //Update the layout and apply it to app widget
            RemoteViews rv = updateWidget(context, appWidgetId, 0);
            //Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() can be null on some broadcasts; equals would then throw here.
        if (intent.getAction().equals(BUTTON_CLICK_NEXT)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // The delta carried by the button's intent is the one shown when the widget was built;
            // it is moved one day here and stored again in the new intents.
            int delta = intent.getIntExtra(KEY_DELTA, 0);

            //Update the layout and apply it to app widget
            RemoteViews rv = updateWidget(context, appWidgetId, ++delta);
            //Instruct the widget manager to update the widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else if (intent.getAction().equals(BUTTON_CLICK_PREV)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            int delta = intent.getIntExtra(KEY_DELTA, 0);

            //Update the layout and apply it to app widget
            RemoteViews rv = updateWidget(context, appWidgetId, --delta);
            //Instruct the widget manager to update the widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else if (intent.getAction().equals(ITEM_CLICK_ACTION)) {
            //Intent to launch the main activity and jump to the timetable section
            Intent i = new Intent(context, MainActivity.class);
            // Section index 2 is what MainActivity reads to open the timetable.
            i.putExtra("defaultSection", 2);

            // A broadcast receiver has no task of its own, so NEW_TASK is required to start an
            // activity; CLEAR_TASK replaces any existing back stack.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            //Start the activity
            context.startActivity(i);
        }
        // The superclass dispatches standard widget broadcasts such as update to onUpdate.
        super.onReceive(context, intent);
    }

    /**
     * Updates the layout programmatically
     *
     * @param context     App context
     * @param appWidgetId Widget's id
     * @param delta       How many days forward/backwards the displayed day is. 0 indicates current one
     */
    private RemoteViews updateWidget(@NonNull Context context, int appWidgetId, int delta) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Delta is counted in calendar days from today; negative values go into the past.
        c.add(Calendar.DAY_OF_YEAR, delta);

        Date currentDate = c.getTime();
        Locale locale = context.getResources().getConfiguration().locale;

        //Construct the RemoteViews object
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_timetable_layout);

        //Set header text
        rv.setTextViewText(R.id.tvHeader, StringUtils.capitalize(
                new SimpleDateFormat("EEEE", locale).format(currentDate)
        ));

        //Set up the intent for the adapter service
        Intent intent = new Intent(context, TimetableWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra(KEY_DELTA, delta);
        // Setting the data to the intent's own URI makes intents that differ only in extras
        // distinct, so each widget id and delta gets its own adapter factory instead of a cached
        // one.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        rv.setRemoteAdapter(R.id.listView, intent);
        rv.setEmptyView(R.id.listView, R.id.vEmpty); //Set empty view


        //Intent to be fired when a list item is clicked
        Intent clickIntent = new Intent(context, TimetableWidgetProvider.class);
        clickIntent.setAction(ITEM_CLICK_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // FLAG_UPDATE_CURRENT lets a later update replace the extras of this shared request code 0
        // template.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setPendingIntentTemplate(R.id.listView, clickPendingIntent);


        //Intent to be fired when "next" button is clicked
        Intent nextIntent = new Intent(context, TimetableWidgetProvider.class);
        nextIntent.setAction(BUTTON_CLICK_NEXT);
        nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        nextIntent.putExtra(KEY_DELTA, delta);
        // Uses the adapter intent's URI, which contains the delta, so next intents for different
        // days or widgets are not merged into one PendingIntent with old extras.
        nextIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // With flag 0, a matching existing PendingIntent keeps its old extras; the distinct data
        // set above keeps the delta current.
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        rv.setOnClickPendingIntent(R.id.btNext, nextPendingIntent);


        //Intent to be fired when "previous" button is clicked
        Intent prevIntent = new Intent(context, TimetableWidgetProvider.class);
        prevIntent.setAction(BUTTON_CLICK_PREV);
        prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        prevIntent.putExtra(KEY_DELTA, delta);
        prevIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
        rv.setOnClickPendingIntent(R.id.btPrev, prevPendingIntent);

        return rv;
    }
}
