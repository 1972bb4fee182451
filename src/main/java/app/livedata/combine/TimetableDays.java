/*
 * Timetable day and time helpers. Weekday wraps a day number from 1 (Monday) to 7 (Sunday), built
 * from the number or its English name, and maps it to short or full string resources. The static
 * methods convert day numbering, format a minute count as a clock time in 24-hour or AM/PM style
 * following the device setting, and hand out one shared date-time formatter.
 */
package app.livedata.combine;

import android.content.Context;
import android.text.format.DateFormat;

import zalbevik.android.gradehelper.R;

import java.time.format.DateTimeFormatter;

import java.util.Locale;

public abstract class TimetableDays
{
	/**
	 * Built on the first call of getFormatter and reused afterwards.
	 */
	private static DateTimeFormatter formatter;

	public static class Weekday {
		/**
		 * The row index is day - 1, so Monday is row 0. Column 0 holds the short label and column
		 * 1 the full one, matching TextStyle SHORT and DEFAULT.
		 */
		private static int[][] dayLabels = new int[][]{
				new int[]{R.string.label_mon_short, R.string.label_monday},
				new int[]{R.string.label_tue_short, R.string.label_tuesday},
				new int[]{R.string.label_wed_short, R.string.label_wednesday},
				new int[]{R.string.label_thu_short, R.string.label_thursday},
				new int[]{R.string.label_fri_short, R.string.label_friday},
				new int[]{R.string.label_sat_short, R.string.label_saturday},
				new int[]{R.string.label_sun_short, R.string.label_sunday}};

		public enum TextStyle { DEFAULT, SHORT };

		private int day;

		/**
		 * Create a Weekday instance
		 *
		 * @param day Number starting by 1 of the weekday (Monday = 1, Sunday = 7)
		 * @throws Exception If the given day is not a valid day
		 */
		public Weekday(int day) throws Exception {
			if (day < 1 || day > 7) throw new Exception("Day cannot be parsed");
			this.day = day;
		}

		public Weekday(String day) throws Exception {
			// Only the exact English names Monday to Sunday are accepted. Matching is
			// case-sensitive, so "monday" throws, and a null string throws NullPointerException
			// from the switch.
			this.day = parseDay(day);
		}

		private static int parseDay(String day) throws Exception {
			switch (day) {
				case "Monday":
					return 1;
				case "Tuesday":
					return 2;
				case "Wednesday":
					return 3;
				case "Thursday":
					return 4;
				case "Friday":
					return 5;
				case "Saturday":
					return 6;
				case "Sunday":
					return 7;
				default:
					throw new Exception("String is not a day");
			}
		}

		public String getLabel(Context context, TextStyle style) {
			switch (style) {
				case SHORT:
					return context.getString(dayLabels[day - 1][0]);
				case DEFAULT:
				default:
					return context.getString(dayLabels[day - 1][1]);
			}
		}

		public int getDay() {
			return day;
		}

		@Override
		public String toString() {
			switch (day) {
				case 1:
					return "Monday";
				case 2:
					return "Tuesday";
				case 3:
					return "Wednesday";
				case 4:
					return "Thursday";
				case 5:
					return "Friday";
				case 6:
					return "Saturday";
				case 7:
					return "Sunday";
			}

			return null;
		}
	}

	/**
	 * Converts a day numbered from Sunday (Sunday = 1) to the numbering starting by Monday (Monday = 1, Sunday = 7)
	 *
	 * @param sundayFirstDay day numbered with Sunday = 1
	 * @return day numbered with Monday = 1 and Sunday = 7
	 */
	public static int toSundayFirstIndex (int sundayFirstDay) {
		// Example: 1 gives 7, 2 gives 1 and 7 gives 6. Input outside 1 to 7 is not checked, so 0
		// gives -1.
		if (sundayFirstDay == 1) return 7;
		else return sundayFirstDay - 1;
	}

	public static String formatTime (Context context, Locale locale, int time) {
		// time is a count of minutes. For example, 810 splits into hour 13 and minute 30, shown as
		// 13:30 in 24-hour mode or 1:30 PM otherwise.
		int min = time % 60;
		int hour = (int) Math.floor(((float) time) / 60);

		if (DateFormat.is24HourFormat(context)) {
			return String.format(locale,"%d:%02d", hour, min);
		} else {
			String amPm = "AM";
			// Hours 12 to 23 are PM. Hours 0 and 24 show as 12 AM, and hour 12 shows as 12 PM, so
			// 1440 minutes prints 12:00 AM.
			if (hour >= 12 && hour < 24) amPm = "PM";
			if (hour == 0 || hour == 12 || hour == 24) hour = 12;
			else hour = hour % 12;

			return String.format(locale,"%d:%02d %s", hour, min, amPm);
		}
	}

	public static DateTimeFormatter getFormatter() {
		// Not synchronized. DateTimeFormatter is immutable, so a race between first calls can only
		// build an equal formatter twice.
		if (formatter == null) {
			formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		}
		return formatter;
	}
}
