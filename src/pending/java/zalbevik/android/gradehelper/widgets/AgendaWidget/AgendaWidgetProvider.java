/*
 * Builds and drives the agenda home-screen widget. onUpdate rebuilds the RemoteViews for each
 * widget id through updateWidget. updateWidget binds the list to AgendaWidgetService, sets a
 * broadcast template for row taps, and wires the add button and the toolbar to activities. Row
 * taps come back to this provider as ITEM_CLICK_ACTION broadcasts, and onReceive turns them into a
 * launch of MainActivity.
 */
package zalbevik.android.gradehelper.Widgets.AgendaWidget;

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

public class AgendaWidgetProvider extends AppWidgetProvider {

    private static final String ITEM_CLICK_ACTION = "zalbevik.android.gradehelper.agendawidget.ITEM_CLICK_ACTION";
    /**
     * Key under which each list row's fill-in intent stores the row's position.
     */
    public static final String EXTRA_ITEM = "zalbevik.android.gradehelper.agendawidget.EXTRA_ITEM";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //  Update home-screen widgets
        for (int appWidgetId : appWidgetIds) {
            RemoteViews rv = updateWidget(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal equals ITEM_CLICK_ACTION. Any other action falls through to super.onReceive,
        // which dispatches the standard widget broadcasts such as onUpdate.
        if(intent.getAction().equals("zalbevik.android.gradehelper.agendawidget.ITEM_CLICK_ACTION")) {
            //  Start MainActivity
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("defaultSection", 4);
            // NEW_TASK is required to start an activity from a receiver context. CLEAR_TASK makes
            // MainActivity open in a fresh task rather than on top of existing screens.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }

        super.onReceive(context, intent);
    }

    private RemoteViews updateWidget(@NonNull Context context, int appWidgetId) {
        //  Update widgets with proper data
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_agenda_layout);

        //  Setup ListView
        Intent intent = new Intent(context, AgendaWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so storing the intent's own URI form as its data keeps
        // the intents for different widget ids distinct. Without it, the system could serve every
        // widget from one factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.listView, intent);
        rv.setEmptyView(R.id.listView, R.id.vEmpty);

        //  Setup pending intent template
        Intent clickIntent = new Intent(context, AgendaWidgetProvider.class);
        clickIntent.setAction(ITEM_CLICK_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // List rows cannot hold their own pending intents. When a row is tapped, its fill-in
        // intent is merged into this template, which adds EXTRA_ITEM to the broadcast.
        rv.setPendingIntentTemplate(R.id.listView, clickPendingIntent);

        //  Attach an on-click listener to the add button
        Intent configIntent = new Intent(context, AgendaWidgetAddActivity.class);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0,
                configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.btAdd, configPendingIntent);

        //  Attach an on-click listener to toolbar
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.putExtra("defaultSection", 4);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0,
                launchIntent, 0);
        rv.setOnClickPendingIntent(R.id.toolbar, launchPendingIntent);

        return rv;
    }
}
