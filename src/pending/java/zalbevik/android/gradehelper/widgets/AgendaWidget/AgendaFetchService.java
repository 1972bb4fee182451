/*
 * Builds the agenda shown by the home-screen widget: a header for today, then today's items from
 * the database (or a placeholder row), then the same for tomorrow, plus a bundle of subject
 * colors. Both results go into public static fields, which AgendaListProvider clones when the
 * widget asks for rows. After each start the service broadcasts the DATA_FETCHED action with the
 * widget id and stops itself. Starts that arrive within 500 ms of the last fetch skip the database
 * and only rebroadcast the list already stored.
 */
package zalbevik.android.gradehelper.Widgets.AgendaWidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgendaFetchService extends Service {
	
	/**
	 * Always holds four or more entries in this order: header, today's items or one ListEmpty,
	 * header, tomorrow's items or one ListEmpty.
	 */
	public static ArrayList<Item> mListContents;
	public static Bundle mSubjectColors;
	/**
	 * Throttle window in milliseconds for repeated starts.
	 */
	private static final long MIN_DELTA_FETCH = 500;
	/**
	 * Starts at 0, so the first start in a process always fetches, because the current time minus
	 * 0 is far above 500.
	 */
	private static long lastFetch;
	private static SimpleDateFormat dateFormat;


	/**
	 * Stays INVALID_APPWIDGET_ID when the start intent has no widget id extra, and that value is
	 * then broadcast.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {

            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        }

		// Fetch data from database if data is out date
		if (Math.abs(System.currentTimeMillis() - lastFetch) > MIN_DELTA_FETCH)
			fetchDataFromDatabase();
		else
			populateWidget();

		return super.onStartCommand(intent, flags, startId);
	}

	private void fetchDataFromDatabase () {
		DatabaseHelper dbHelper = DatabaseManager.getDefaultHelper(getBaseContext());
		Calendar calendar = Calendar.getInstance();

		/* Retrieve Today's agenda from database */
		ArrayList<Item> data1 = dbHelper.getCalendarItems(new Date(), new Item.ItemType[]{Item.ItemType.ATTENDANCE});

		/* Get tomorrow date */
		calendar.setTime(new Date());
		// DAY_OF_YEAR rolls over year ends, so 31 December becomes 1 January of the next year.
		calendar.add(Calendar.DAY_OF_YEAR, 1);

		/* Retrieve Tomorrow's agenda from database */
		ArrayList<Item> data2 = dbHelper.getCalendarItems(calendar.getTime(), new Item.ItemType[]{Item.ItemType.ATTENDANCE});

		// A new list is assigned rather than the old one cleared, so a copy the provider already
		// made is not changed.
		mListContents = new ArrayList<>();

		/* Add fetched data to list */
		// Today
		String title = getBaseContext().getResources().getString(R.string.label_today);
		String subtitle = getDateFormat().format(new Date());
		mListContents.add(new AgendaListProvider.ListHeader(title, subtitle));

		if (data1.size() > 0)
			mListContents.addAll(data1);
		else
			mListContents.add(new AgendaListProvider.ListEmpty(getString(R.string.widget_agenda_no_events_today)));

		// Tomorrow
		title = getBaseContext().getResources().getString(R.string.label_tomorrow);
		subtitle = getDateFormat().format(calendar.getTime());
		mListContents.add(new AgendaListProvider.ListHeader(title, subtitle));

		if (data2.size() > 0)
			mListContents.addAll(data2);
		else
			mListContents.add(new AgendaListProvider.ListEmpty(getString(R.string.widget_agenda_no_events_tomorrow)));

		/* Update subject colors */
		mSubjectColors = dbHelper.getSubjectColors();

		/* Update last fetch time */
		lastFetch = System.currentTimeMillis();

		// Broadcast only after both static fields are set, so the provider sees a complete list
		// and color bundle.
		populateWidget();
	}

	private void populateWidget () {
		Intent widgetUpdateIntent = new Intent();
		widgetUpdateIntent.setAction("zalbevik.android.gradehelper.agendawidget.DATA_FETCHED");
		widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		sendBroadcast(widgetUpdateIntent);

		// Ends the service on both paths, whether or not the database was read.
		stopSelf();
	}

	private SimpleDateFormat getDateFormat () {
		// Cached in a static field, so the locale seen on the first call is kept for the life of
		// the process.
		if (dateFormat == null) {
			Locale locale = getBaseContext().getResources().getConfiguration().locale;

			if (locale == null)
				locale = Locale.ITALY;

			// "d MMM" gives a day and short month, e.g. "5 Mar" in an English locale.
			dateFormat = new SimpleDateFormat("d MMM", locale);
		}

		return dateFormat;
	}
}
