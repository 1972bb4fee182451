package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.utilities.DateUtils;

import org.json.JSONObject;

/**
 * This class represents a timetable entry, which can be relative to a time in the day or a period.
 */
public class TimetableEntry extends Item {

	/**
	 * These constants are not read anywhere in this class; the Mode enum carries the same 0 and 1
	 * values.
	 */
	private static final int mode_classic = 0;
	private static final int mode_time = 1;

	private int id = -1;
	private int day = -1;
	private int start = -1;
	private int end = -1;
	private boolean subjectBased = false;
	private String subject = "";
	private String location = "";
	private String teacher = "";
	private String note = "";
	private int color = Color.DKGRAY;
	private Mode mode = Mode.CLASSIC;

	private TimetableEntry() {
		super();
	}

	/**
	 * Constructor which instantiate a new item object from a bundle
	 * @param bundle Bundle with entry details
	 */
	public TimetableEntry(Bundle bundle){
		super();
		// The flag travels as an int, 0 for false and anything else for true, which matches what
		// toBundle writes.
		subjectBased = bundle.getInt("SubjectBased", 0) != 0;
		this.id = bundle.getInt("Id", -1);
		this.start = bundle.getInt("Start", -1);
		this.end = bundle.getInt("End", -1);
		this.subject = bundle.getString("Subject", "");

		String location = bundle.getString("Location", "");
		// A single "-" is read as an empty value, so a bundle built from displayed text converts
		// back to empty fields.
		if(location.equals("-")) location = "";
		this.location = location;

		String teacher = bundle.getString("Teacher", "");
		if(teacher.equals("-")) teacher = "";
		this.teacher = teacher;

		String note = bundle.getString("Note", "");
		if(note.equals("-")) note = "";
		this.note = note;

		// An unparseable or empty day string leaves the day at -1, which isFilled then rejects.
		DateUtils.Day d = null;
		try {
			d = new DateUtils.Day(bundle.getString("Day", ""));
		} catch (Exception e) {
			// Nothing to do
		}
		this.day = (d != null) ? d.toInteger() : -1;

		// Color can arrive as a hex string without '#' or as the packed int that toBundle writes;
		// any other type falls back to dark gray.
		Object color = bundle.get("Color");
		if(color instanceof String)
			setColor((String) color, Color.DKGRAY);
		else if(color instanceof Integer)
			this.color = (int) color;
		else
			this.color = Color.DKGRAY;

		// Unknown mode values map to CLASSIC through Mode.getMode.
		this.mode = Mode.getMode(bundle.getInt("Mode", 0));
	}

	/**
	 * An entry counts as complete only with a day from 1 to 7, non-negative start and end, and a
	 * non-empty subject; start is not checked against end.
	 */
	public boolean isFilled() {
		return (day > 0 && day <= 7 &&
				start >= 0 &&
				end >= 0 &&
				!subject.isEmpty());
	}

	/**
	 * Storage and text or JSON output are left to subclasses; calling these on the base class
	 * always throws.
	 */
	@Override
	public boolean insert(DatabaseHelper database) throws Exception {
		throw new Exception("Must be overridden");
	}

	@Override
	public String toString(Context context) throws Exception {
		throw new Exception("Must be overridden");
	}

	@Override
	public JSONObject toJSON() throws Exception {
		throw new Exception("Must be overridden");
	}

	@Override
	public Bundle toBundle() {
		Bundle res = new Bundle();
		// Keys and encodings mirror the Bundle constructor so an entry survives a round trip, e.g.
		// subjectBased true becomes "SubjectBased"=1.
		res.putInt("SubjectBased", subjectBased?1:0);
		res.putInt("Id", id);
		res.putInt("Start", start);
		res.putInt("End", end);
		res.putString("Subject", subject);
		res.putInt("Color", color);
		res.putString("Location", location);
		res.putString("Teacher", teacher);
		res.putString("Note", note);
		res.putInt("Mode", mode.getValue());
		DateUtils.Day d = null;
		try {
			d = new DateUtils.Day(day);
		} catch (Exception e) {
			// Nothing to do
		}
		// An invalid day is written as an empty string, which the Bundle constructor turns back
		// into -1.
		res.putString("Day", (d != null)? d.toString() : "");
		return res;
	}

	/**
	 * Get whether the entry is subject-based
	 * @return {@code true} if is subject-based
	 */
	public boolean isSubjectBased() {
		return subjectBased;
	}

	/**
	 * Get entry identifier
	 * @return Entry identifier, or -1 if it is invalid
	 */
	public int getId() {
		return id;
	}

	/**
	 * Get subject associated with the entry
	 * @return Subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Get entry's teacher
	 * @return Teacher
	 */
	public String getTeacher() {
		return teacher;
	}

	/**
	 * Get entry's location
	 * @return Location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Get entry's note
	 * @return Note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * The '#' is added here, so callers pass bare hex such as "FF0000"; a null or malformed string
	 * gives the default color.
	 */
	private void setColor(String color, int def) {
		Integer c = null;
		try {
			c = Color.parseColor("#" + color);
		} catch (Exception e) {
			// Nothing to do
		}

		this.color = (c != null) ? c : def;
	}

	/**
	 * Get color associated with the entry
	 * @return Color value
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Get entry's day of week
	 * @return Day of week, or {@code null} if it is invalid
	 */
	public DateUtils.Day getDay() {
		DateUtils.Day d = null;
		try {
			d = new DateUtils.Day(day);
		} catch (Exception e) {
			// Nothing to do
		}

		return d;
	}

	/**
	 * Get the time / period mode to be used
	 * @return Timetable mode
	 */
	public Mode getMode() {
		return mode;
	}

	/**
	 * Get the time / period start
	 * @return Timetable start
	 */
	public int getStart() {
		return start;
	}

	/**
	 * Get the time / period end
	 * @return Timetable end
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * Timetable mode: classic periods or times of day.
	 */
	public enum Mode{
		CLASSIC(0), TIME(1);

		private final int value;

		Mode(int value){
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * The default label sits with case 0, so any value other than 1 yields CLASSIC.
		 */
		public static Mode getMode(int mode){
			switch (mode){
				default:
				case 0:
					return CLASSIC;
				case 1:
					return TIME;
			}
		}
	}

	/**
	 * A Builder for building TimetableEntry objects.
	 */
	public static class Builder {
		private int id = -1;
		private Mode mode = Mode.CLASSIC;
		private int start = -1;
		private int end = -1;
		private int day = -1;
		private boolean subjectBased = false;
		private String subject;
		private String teacher;
		private String location;
		private String note;
		private String color;

		public Builder() {
			// Nothing to do
		}

		/**
		 * Set the id attribute
		 * @param id Entry id
		 * @return A reference to this Builder object
		 */
		public Builder id(int id){
			this.id = id;
			return this;
		}

		/**
		 * Set the entry mode
		 */
		public Builder mode(Mode mode){
			this.mode = mode;
			return this;
		}

		/**
		 * Set the entry mode
		 */
		public Builder mode(int mode){
			this.mode = Mode.getMode(mode);
			return this;
		}

		/**
		 * Set the entry start
		 * @return A reference to this Builder object
		 */
		public Builder start(int start){
			this.start = start;
			return this;
		}

		/**
		 * Set the entry end
		 * @return A reference to this Builder object
		 */
		public Builder end(int end){
			this.end = end;
			return this;
		}

		/**
		 * Specify whether entry is subject-based
		 * @param subjectBased Entry subject-based flag
		 * @return A reference to this Builder object
		 */
		public Builder subjectBased(boolean subjectBased) {
			this.subjectBased = subjectBased;
			return this;
		}

        /**
         * Specify the entry day
         * @param day Entry day
         * @return A reference to this Builder object
         */
        public Builder day(DateUtils.Day day) {
            // A null day is stored as -1, the same marker used for an unset day.
            this.day = (day != null) ? day.toInteger() : -1;
            return this;
        }

        /**
         * Specify the entry day
         * @param day Entry day
         * @return A reference to this Builder object
         */
        public Builder day(int day) {
            // The value is stored without any range check; isFilled is what enforces 1 to 7.
            this.day = day;
            return this;
        }

		/**
		 * Specify the subject
		 * @param subject Entry subject
		 * @return A reference to this Builder object
		 */
		public Builder subject(String subject) {
			this.subject = subject;
			return this;
		}

		/**
		 * Specify the teacher
		 * @param teacher Entry teacher
		 * @return A reference to this Builder object
		 */
		public Builder teacher(String teacher) {
			this.teacher = teacher;
			return this;
		}

		/**
		 * Specify the location
		 * @param location Entry location
		 * @return A reference to this Builder object
		 */
		public Builder location(String location) {
			this.location = location;
			return this;
		}

		/**
		 * Specify the note
		 * @param note Entry note
		 * @return A reference to this Builder object
		 */
		public Builder note(String note) {
			this.note = note;
			return this;
		}

		/**
		 * Specify the entry color
		 * @param color Entry color (in hex format)
		 * @return A reference to this Builder object
		 */
		public Builder color(String color) {
			this.color = color;
			return this;
		}

		/**
		 * Build the TimetableEntry object
		 * @return A new TimetableEntry object
		 */
		public TimetableEntry build() {
			TimetableEntry entry = new TimetableEntry();
			entry.id = id;
			entry.start = start;
			entry.end = end;
			entry.day = day;
			entry.subjectBased = subjectBased;
			// Null strings become empty so the entry's getters never return null for these fields.
			entry.subject = subject != null ? subject : "";
			entry.teacher = teacher != null ? teacher : "";
			entry.location = location != null ? location : "";
			entry.note = note != null ? note : "";
			// A null or invalid color string falls back to dark gray.
			entry.setColor(color, Color.DKGRAY);
			entry.mode = mode;

			return entry;
		}
	}
}
