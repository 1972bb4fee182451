package zalbevik.android.gradehelper.notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class used to check whether a notification should be sent or not
 */
class NotificationChecker
{
	private static final String TAG = "NotificationChecker";

	/**
	 * Checks whether a notification of a specific category should be sent or not
	 *
	 * @param context  {@link Context}
	 * @param category The category
	 * @return True if the notification of the specified category should be sent
	 */
	static boolean shouldNotify(@NonNull Context context, @NonNull String category)
	{
		boolean notify = false;

		switch (category)
		{
			// Unknown categories never notify.
			case "category_agenda":
				notify = notifyAgenda(context);
				break;
		}
		return notify;
	}

	/**
	 * Checks whether a notification for the agenda should be sent
	 *
	 * @param context {@link Context}
	 * @return True if the notification is needed
	 */
	private static boolean notifyAgenda(@NonNull Context context)
	{
		boolean notify = false;

		//Get current time and day of week
		long currentTimeMillis = System.currentTimeMillis();

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTimeMillis);

		//Current day of week
		int currentDayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

		//Check if the day of week is an exception
		ArrayList<Integer> excludedDays = NotificationSettings.getExcludedDays(context);
		// Excluded days suppress the agenda notification regardless of schedule.
		if (excludedDays.contains(currentDayOfWeek))
		{
			Log.d(TAG, "dayOfWeek is an exception");
			return false;
		}

		//Get deltas between scheduled times and current time
		LongSparseArray<Long> deltas = getTargetDeltasMap(context, c, currentTimeMillis);

		/* Get current closest minimum positive delta */
		int closestIndex = -1;
		// Picks the scheduled time passed most recently today: the smallest non-negative delta.
		long minimumDelta = Long.MAX_VALUE;

		for (int i = 0; i < deltas.size(); i++)
		{
			long delta = deltas.valueAt(i);
			if (delta >= 0 && delta < minimumDelta)
			{
				closestIndex = i;
				minimumDelta = delta;
			}
		}

		//Continue if a minimum positive delta has been found
		if (closestIndex >= 0 && closestIndex < deltas.size())
		{
			long target = deltas.keyAt(closestIndex);
			long delta = deltas.valueAt(closestIndex);

			long lastDelta = getLastNotifiedDelta(context, c, currentTimeMillis, target);
			Log.d(TAG, "target=" + target + ", currentDelta=" + delta + ", lastNotifiedDelta=" + lastDelta);

			// lastDelta measures how long after the target the last notification was sent; if it
			// is larger than the current delta, that notification came after the target and
			// nothing is sent.
			if (delta >= lastDelta)
			{
				//A notification has already been sent for the target
				Log.d(TAG, "A notification has already been sent for the target");
			}
			else
			{
				//There is no sent notification for the target, a notification can be sent
				notify = true;
			}
		}
		else
			Log.d(TAG, "Minimum positive delta not found");

		return notify;
	}

	/**
	 * Get all deltas between the current time and the targets scheduled
	 *
	 * @param context           {@link Context}
	 * @param c                 {@link Calendar}
	 * @param currentTimeMillis The current time
	 * @return {@link LongSparseArray} containing the deltas computed. The keys
	 * are the targets. Example: <pre>deltaMap.get(targetUnixTime) = delta</pre>
	 */
	private static LongSparseArray<Long> getTargetDeltasMap(@NonNull Context context, @NonNull Calendar c, long currentTimeMillis)
	{
		LongSparseArray<Long> deltaMap = new LongSparseArray<>();

		//Current time
		c.setTimeInMillis(currentTimeMillis);
		// Only time of day is compared, so the schedule's stored dates are ignored.
		long currentTime = getTime(
				c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND),
				c.get(Calendar.MILLISECOND));

		//Computed deltas
		ArrayList<Long> schedule = NotificationSettings.getSchedule(context);
		for (Long target : schedule)
		{
			c.setTimeInMillis(target);
			long time = getTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0, 0);
			// Positive once the target time today has passed, e.g. now 08:10, target 08:00 gives
			// 600000 ms.
			long delta = currentTime - time;

			deltaMap.put(target, delta);
		}
		return deltaMap;
	}

	/**
	 * Get the delta between a target and the last notified time
	 *
	 * @param context           {@link Context}
	 * @param c                 {@link Calendar} instance
	 * @param currentTimeMillis The current time
	 * @param target            The target
	 * @return The delta between the last notification time and the target time. If the last
	 * notified time is a "future" time (late night notification after a schedule in the morning),
	 * the method returns {@link Long#MAX_VALUE}. If the last notification was sent on a different
	 * day or has not been sent yet, it returns {@link Long#MAX_VALUE}
	 */
	private static long getLastNotifiedDelta(
			@NonNull Context context,
			@NonNull Calendar c,
			long currentTimeMillis,
			long target)
	{
		long deltaToReturn = Long.MAX_VALUE;

		//Last notified time
		long lastNotifiedTimeMillis = NotificationManager.getLastNotificationTime(context);
		// A notification on another day counts as never sent, so the first check after a target
		// each day can notify.
		if (!isSameDayOfYear(c, currentTimeMillis, lastNotifiedTimeMillis))
			Log.d(TAG, "Current time and last notification time are not on the same day");
		else
		{
			c.setTimeInMillis(lastNotifiedTimeMillis);
			long lastNotifiedTime = getTime(
					c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND),
					c.get(Calendar.MILLISECOND));

			c.setTimeInMillis(target);
			long targetTime = getTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0, 0);

			deltaToReturn = lastNotifiedTime - targetTime;
			// A last notification before the target means nothing was sent for it yet.
			if (deltaToReturn < 0)
				deltaToReturn = Long.MAX_VALUE;
		}

		return deltaToReturn;
	}

	/**
	 * Check if the year and day of two timestamps are the same
	 *
	 * @param c        {@link Calendar} instance
	 * @param firstMs  The first timestamp
	 * @param secondMs The second timestamp
	 * @return True if the two timestamps are on the same day
	 */
	private static boolean isSameDayOfYear(@NonNull Calendar c, long firstMs, long secondMs)
	{
		c.setTimeInMillis(firstMs);
		int day1 = c.get(Calendar.DAY_OF_YEAR);
		int year1 = c.get(Calendar.YEAR);

		c.setTimeInMillis(secondMs);
		int day2 = c.get(Calendar.DAY_OF_YEAR);
		int year2 = c.get(Calendar.YEAR);

		// Reduces to same year and same day of year.
		return year1 == year2 && (year1 != year2 || day1 == day2);
	}

	/**
	 * Convert a time to the equivalent number of milliseconds since 00:00
	 *
	 * @param hour     The hour
	 * @param minute   The minute
	 * @param second   The second
	 * @param millisec The millisecond
	 * @return A long equivalent to the number of millisecond since 00:00
	 */
	private static long getTime(int hour, int minute, int second, int millisec)
	{
		// int arithmetic stays in range: 23:59:59.999 is 86399999 ms, well below the int limit.
		return ((hour * 60 * 60 * 1000) + (minute * 60000) + (second * 1000) + millisec);
	}
}
