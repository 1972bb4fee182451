/*
 * Builds the app's notifications from stored data. The agenda notification lists titles of
 * tomorrow's items from the local database, plus the sync service's database when sync is on and
 * that database exists. The timetable notifications cover the current and upcoming classes in the
 * active table. buildClassNotification reads the entries, sorts each into current or upcoming with
 * getEntryPosition, and passes each list to its own builder. Every builder returns null when it
 * has nothing to show, so callers must check each result. Tapping any notification opens
 * MainActivity with an extra naming the section to show.
 */
package zalbevik.android.gradehelper.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Helper class for creating notifications
 */
class NotificationBuilder
{
	/**
	 * Separate request codes keep the agenda and timetable PendingIntents apart under
	 * FLAG_UPDATE_CURRENT. The current and upcoming notifications share code 2 and the same extra,
	 * so they resolve to one PendingIntent.
	 */
	private static final int REQUEST_CODE_AGENDA = 1;
	private static final int REQUEST_CODE_TIMETABLE = 2;

	/**
	 * Caps only the expanded lines; the title still reports the full count.
	 */
	private final static int NOTIFICATION_MAX_LINES = 5;

	/**
	 * Creates (if possible) the notification to notify the agenda status
	 *
	 * @param context {@link Context}
	 * @return {@link Notification}
	 */
	static Notification buildItemNotification(@NonNull final Context context)
	{
		final ArrayList<String> titles = getItemTitles(context);

		// Returns null only when the list is empty and the empty-agenda option is off; with the
		// option on, an empty agenda still posts a notification whose count is 0.
		if (!NotificationSettings.isAgendaEmptyNotificationEnabled(context) && titles.size() <= 0)
			return null;

		Resources res = context.getResources();

		//Notification title
		String str = res.getString(R.string.notification_title);
		// The placeholder in the pattern receives the total number of titles, not the number of
		// lines shown.
		String title = MessageFormat.format(str, titles.size());

		//Inbox style
		final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
				.setBigContentTitle(title)
				.setSummaryText(res.getString(R.string.notification_details));
		for (int i = 0; i < titles.size() && i < NOTIFICATION_MAX_LINES; i++)
			inboxStyle.addLine(titles.get(i));

		/* Build defaults */
		int flags = Notification.DEFAULT_LIGHTS;

		//Add sound if enabled
		if (NotificationSettings.isSoundEnabled(context))
			flags = flags | Notification.DEFAULT_SOUND;

		//Add vibration if enabled
		if (NotificationSettings.isVibrationEnabled(context))
			flags = flags | Notification.DEFAULT_VIBRATE;

		//Intent to open app
		Intent intent = new Intent(context, MainActivity.class);
		// The timetable builders put their own section value under the same key.
		intent.putExtra("k_override_identifier", NavigationIdentifier.AGENDA.getValue());

		// FLAG_UPDATE_CURRENT reuses any PendingIntent with this request code and replaces its
		// extras with these.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				REQUEST_CODE_AGENDA,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		//Build notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ch_agenda")
				.setContentTitle(title)
				.setContentText(res.getString(R.string.notification_details))
				.setSmallIcon(R.drawable.ic_book_white_24dp)
				.setAutoCancel(true)
				.setColor(res.getColor(R.color.colorPrimary))
				.setDefaults(flags)
				.setContentIntent(pendingIntent);

		//Set inbox style if needed
		if (titles.size() > 0)
			builder.setStyle(inboxStyle);

		return builder.build();
	}

	/**
	 * Creates (if possible) the notifications to notify the current and the upcoming classes
	 *
	 * @param context {@link Context}
	 * @return {@link Notification}
	 */
	static Notification[] buildClassNotification(@NonNull final Context context)
	{
		// Entries with no day or not in TIME mode are later dropped by getEntryPosition.
		final ArrayList<TimetableEntry> entries = getEntries(context);
		final int maximumMinutes = NotificationSettings.getMaximumMinutesToUpcomingClass(context);

		final long currentTimeMillis = System.currentTimeMillis();

		/* Get current time values */
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTimeMillis);

		// The converted weekday must use the same numbering as DateUtils.Day.toInteger, because
		// getEntryPosition subtracts one from the other.
		final int cDayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
		// Minutes since midnight, e.g. 14:35 gives 875.
		final int cTimeInMinutes = (c.get(Calendar.HOUR_OF_DAY) * 60) + c.get(Calendar.MINUTE);

		final ArrayList<TimetableEntry> entriesCurrent = new ArrayList<>();
		final ArrayList<TimetableEntry> entriesUpcoming = new ArrayList<>();

		for (TimetableEntry entry : entries)
		{
			int relativePosition = getEntryPosition(entry, cTimeInMinutes, cDayOfWeek, maximumMinutes);
			// Position -1 falls through both cases, so those entries appear in neither
			// notification.
			switch (relativePosition)
			{
				case 0:
					entriesCurrent.add(entry);
					break;

				case 1:
					entriesUpcoming.add(entry);
			}
		}

		// Always two slots: index 0 holds current classes and index 1 upcoming ones; either may be
		// null.
		return new Notification[]{
				buildCurrentClassesNotification(context, entriesCurrent),
				buildUpcomingClassesNotification(context, entriesUpcoming)
		};
	}

	private static Notification buildCurrentClassesNotification(
			@NonNull final Context context,
			@NonNull final ArrayList<TimetableEntry> entries)
	{
		if (entries.size() <= 0)
			return null;

		Resources res = context.getResources();

		String title, content;
		Locale locale = Locale.getDefault();

		/* Build base notification */
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ch_timetable");

		// With several classes the title carries the count and an inbox style lists one line per
		// class; a single class shows its subject as the title.
		if (entries.size() > 1)
		{
			int titleCol = ColorManager.getNotificationTitleColor(context);

			title = String.format(
					locale,
					res.getString(R.string.notifications_timetable_current_title_plural_format),
					entries.size());

			StringBuilder sb = new StringBuilder();
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle().setBigContentTitle(title);

			// The iterator's hasNext check adds separators only between subjects, e.g. "Math,
			// Physics" with no trailing comma.
			ListIterator<TimetableEntry> it = entries.listIterator();
			while (it.hasNext())
			{
				TimetableEntry next = it.next();
				String s, subject, loc, period;

				subject = next.getSubject();
				loc = next.getLocation();
				period = TimetableUtils.getFormattedPeriod(context, next, locale);

				sb.append(subject);
				if (it.hasNext()) sb.append(", ");

				// Each line reads "subject period", with ", location" appended only when a
				// location is set.
				if (loc.isEmpty())
					s = String.format("%s %s", subject, period);
				else
					s = String.format("%s %s, %s", subject, period, loc);

				Spannable line = new SpannableString(s);
				// Only the subject prefix is colored, from character 0 to the subject's length.
				line.setSpan(new ForegroundColorSpan(titleCol), 0, subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				inboxStyle.addLine(line);
			}
			content = sb.toString();

			/* Set other builder properties */
			builder.setContentTitle(title)
					.setContentText(content)
					.setStyle(inboxStyle);
		}
		else
		{
			TimetableEntry entry = entries.get(0);

			String period, location, subject;

			period = TimetableUtils.getFormattedPeriod(context, entry, locale);
			location = entry.getLocation();
			subject = entry.getSubject();

			// An empty location leaves just the period as the content text.
			if (location.isEmpty())
				content = period;
			else
				content = String.format("%s, %s", period, location);

			/* Set other builder properties */
			builder.setContentTitle(subject)
					.setContentText(content);
		}

		//Settings button
		Intent settingsIntent = new Intent("zalbevik.android.gradehelper.notifications.ACTION_SETTINGS");
		// Only this notification gets the Settings action, which broadcasts the custom settings
		// action; its request code is 0 and it has no flags.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, settingsIntent, 0);

		//Intent to open app
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("k_override_identifier", NavigationIdentifier.TIMETABLE.getValue());

		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				REQUEST_CODE_TIMETABLE,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// setOngoing keeps the notification from being swiped away, and unlike the agenda one it
		// has no auto-cancel, so it stays after a tap.
		return builder
				.setSmallIcon(R.drawable.ic_timetable_white_24dp)
				.setColor(res.getColor(R.color.colorPrimary))
				.setOngoing(true)
				.setContentIntent(pendingIntent)
				.addAction(R.drawable.ic_settings_white_24dp, res.getString(R.string.drawer_settings), pIntent)
				.build();
	}

	/**
	 * Mirrors buildCurrentClassesNotification, but the titles come from the upcoming format
	 * strings, the single-class title embeds the subject, and there is no Settings action.
	 */
	private static Notification buildUpcomingClassesNotification(
			@NonNull final Context context,
			@NonNull final ArrayList<TimetableEntry> entries)
	{
		if (entries.size() <= 0) return null;

		Resources res = context.getResources();

		String title, content;
		Locale locale = Locale.getDefault();

		/* Build base notification */
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ch_timetable");

		if (entries.size() > 1)
		{
			int titleCol = ColorManager.getNotificationTitleColor(context);

			// getString with arguments formats using the resources' locale rather than the
			// explicit locale used for the period text.
			title = res.getString(R.string.notifications_timetable_upcoming_title_plural_format, entries.size());

			StringBuilder sb = new StringBuilder();
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle().setBigContentTitle(title);

			ListIterator<TimetableEntry> it = entries.listIterator();
			while (it.hasNext())
			{
				TimetableEntry next = it.next();
				String s, subject, loc, period;

				subject = next.getSubject();
				loc = next.getLocation();
				period = TimetableUtils.getFormattedPeriod(context, next, locale);

				sb.append(subject);
				if (it.hasNext()) sb.append(", ");

				if (loc.isEmpty())
					s = String.format("%s %s", subject, period);
				else
					s = String.format("%s %s, %s", subject, period, loc);

				Spannable line = new SpannableString(s);
				line.setSpan(new ForegroundColorSpan(titleCol), 0, subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				inboxStyle.addLine(line);
			}
			content = sb.toString();

			/* Set other builder properties */
			builder.setContentTitle(title)
					.setContentText(content)
					.setStyle(inboxStyle);
		}
		else
		{
			TimetableEntry entry = entries.get(0);

			String period, location;

			period = TimetableUtils.getFormattedPeriod(context, entry, locale);
			location = entry.getLocation();

			// The subject goes into the title here, so the content text holds only the period and
			// location.
			title = res.getString(R.string.notifications_timetable_upcoming_title_sing_format, entry.getSubject());

			if (location.isEmpty())
				content = period;
			else
				content = String.format("%s, %s", period, location);

			/* Set other builder properties */
			builder.setContentTitle(title)
					.setContentText(content);
		}

		//Intent to open app
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("k_override_identifier", NavigationIdentifier.TIMETABLE.getValue());

		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				REQUEST_CODE_TIMETABLE,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return builder
				.setSmallIcon(R.drawable.ic_timetable_white_24dp)
				.setColor(res.getColor(R.color.colorPrimary))
				.setOngoing(true)
				.setContentIntent(pendingIntent)
				.build();
	}

	/**
	 * Retrieve the titles of the items scheduled for tomorrow
	 *
	 * @param context {@link Context}
	 * @return The list of titles
	 */
	private static ArrayList<String> getItemTitles(@NonNull Context context)
	{
		DatabaseHelper dbLocal = DatabaseManager.getDefaultHelper(context);
		Service service = getService(context);

		// Local and cloud results are appended without removing duplicates.
		ArrayList<Item> items = dbLocal.getItems(new Item.ItemType[]{Item.ItemType.ATTENDANCE}, null, null, DatabaseHelper.Selection.TOMORROW, null, null, false, null);
		if (service != null)
		{
			DatabaseHelper dbCloud = service.getDatabase();
			if (dbCloud != null)
				items.addAll(dbCloud.getItems(new Item.ItemType[]{Item.ItemType.ATTENDANCE}, null, null, DatabaseHelper.Selection.TOMORROW, null, null, false, null));
		}

		ArrayList<String> titleList = new ArrayList<>();
		// Items that are not Homework, Exam or Reminder add no title.
		for (Item i : items)
		{
			if (i instanceof Homework)
				titleList.add(((Homework) i).getTitle());
			else if (i instanceof Exam)
				titleList.add(((Exam) i).getTitle());
			else if (i instanceof Reminder)
				titleList.add(((Reminder) i).getTitle());
		}
		return titleList;
	}

	/**
	 * Retrieve all the timetable entries from the local database
	 *
	 * @param context {@link Context}
	 * @return The list of entries
	 */
	private static ArrayList<TimetableEntry> getEntries(@NonNull Context context)
	{
		ArrayList<TimetableEntry> entries = new ArrayList<>();
		DatabaseHelper db = DatabaseManager.getDefaultHelper(context);

		Bundle table = TimetableUtils.getTable(context, db);
		if (table != null)
		{
			// If the bundle has no identifier, an empty string is passed to the query.
			String tableIdentifier = table.getString("identifier", "");
			// A failed query is swallowed, and the method then returns an empty list rather than
			// throwing.
			try
			{
				entries.addAll(db.getTimetableRegisters(tableIdentifier, null));
			}
			catch (Exception ignored) {}
		}

		return entries;
	}

	/**
	 * Get the relative position of an entry respect to the current time
	 *
	 * @param entry               {@link TimetableEntry}
	 * @param currentTimeInMinute A value in minute (0-1440)
	 * @param currentDaywk        Current day of week
	 * @param maximumDelta        Maximum delta in minutes
	 * @return An int indicating the state relative to the specified time:
	 * <ul>-1 Not enough info, entry partially valid, not current</ul>
	 * <ul>0 Entry is current</ul>
	 * <ul>1 Entry is upcoming</ul>
	 */
	private static int getEntryPosition(
			@NonNull TimetableEntry entry,
			int currentTimeInMinute,
			int currentDaywk,
			int maximumDelta)
	{
		DateUtils.Day day = entry.getDay();

		if (day == null) return -1;
		if (entry.getMode() != TimetableEntry.Mode.TIME) return -1;

		int daywk, startMinutes, endMinutes;
		daywk = day.toInteger();

		// A weekday earlier than today is moved a week ahead, so an entry is always measured
		// forward in time; an entry later today keeps offset 0.
		if (daywk < currentDaywk) daywk += 7;
		// Example: it is 23:50 (1430) on day 3 and an entry starts at 00:10 (10) on day 4, so
		// startMinutes = 1 × 1440 + 10 = 1450; the gap is 20, and with a 30-minute limit the entry
		// is upcoming.
		startMinutes = (daywk - currentDaywk) * 24 * 60 + entry.getStart();
		endMinutes = (daywk - currentDaywk) * 24 * 60 + entry.getEnd();

		// Both ends are inclusive, so a class starting or ending exactly now counts as current.
		// With a maximum of 0 ("never") no entry can be upcoming, because the start must be
		// strictly later than now.
		if (startMinutes <= currentTimeInMinute && endMinutes >= currentTimeInMinute)
			return 0;
		else if (startMinutes > currentTimeInMinute && startMinutes - currentTimeInMinute <= maximumDelta)
			return 1;
		else
			return -1;
	}

	/**
	 * Get the {@link zalbevik.android.gradehelper.api.Service} class associated with the current app
	 *
	 * @param context {@link Context}.
	 * @return {@link Service} if the synchronization is enabled, null otherwise
	 */
	private static Service getService(@NonNull Context context)
	{
		// The sync flag is read from preferences named after MainActivity and defaults to true
		// when it has never been set.
		SharedPreferences preferences = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		boolean sync_enabled = preferences.getBoolean("pref_sync_enabled", true);

		if (sync_enabled)
			return Service.getServiceEnabled(context);
		else
			return null;
	}
}
