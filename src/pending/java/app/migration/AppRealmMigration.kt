/*
 * Upgrades a Realm database's schema and stored rows from version 0 up to version 5 through
 * Realm's DynamicRealm API. migrate() runs private step methods in ascending order and raises a
 * local version counter after each one, so a database at any older version passes through every
 * later step in a single call. Each step changes the schema: it adds, renames, removes or creates
 * classes and fields. It then rewrites existing objects so that new required columns hold values,
 * and some values are derived from stored date strings with DateTimeConverter and
 * TimetableTimeFormat. The Context is used only to read the first day of the week during the
 * version 2 to 3 step.
 */
package app.migration

import android.content.Context
import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.Timetable
import timetable.TimetableTimeFormat
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmList
import io.realm.RealmMigration
import java.time.LocalDate
import java.util.UUID

/**
 * Realm migration for the app database, built with a Context and called by Realm with the stored
 * and target schema versions.
 */
class AppRealmMigration(private val context: Context) : RealmMigration {

    companion object

    /**
     * Adds a required index_of_day to every lesson_occurrence and fills it from the owning
     * lesson's timetable, then creates the holiday class linked to planner.
     */
    private fun migrateV0ToV1(realm: DynamicRealm) {
        realm.schema.get("lesson_occurrence")!!.addField("index_of_day", Int::class.java, FieldAttribute.REQUIRED)
        realm.where("lesson").findAll().forEach {
            val timetable = it.getObject("timetable")
            // Falls back to WEEKLY when the lesson has no timetable or when fromValue yields null
            // for the stored number.
            val scheduling = timetable?.getInt("scheduling")?.let { Timetable.Scheduling.fromValue(it) } ?: Timetable.Scheduling.WEEKLY
            // The list is read as boxed Integer values and copied into a plain Kotlin list, so
            // later sorting does not touch the live RealmList.
            val daysOfWeek = if (timetable != null && timetable.getList("days_of_week", Int::class.javaObjectType) != null) {
                timetable.getList("days_of_week", Int::class.javaObjectType).map { it }
            } else null
            val numberOfDays = timetable?.getInt("number_of_days")
            // A start_day string that cannot be parsed becomes LocalDate.MIN, while a missing
            // timetable leaves startDay null and skips the index calculation.
            val startDay = timetable?.getString("start_day")
                ?.let { DateTimeConverter.parseDate(it) ?: LocalDate.MIN }
            it.getList("occurrences").forEach { dynamicRealmObject ->
                val date = DateTimeConverter.parseDate(dynamicRealmObject.getString("date")) ?: LocalDate.MIN
                // An index is computed only for SHIFT timetables that have all three shift values;
                // every other case stores -1. For example, a WEEKLY timetable always ends up with
                // index_of_day -1.
                val result = if (daysOfWeek != null && startDay != null && numberOfDays != null) {
                    val n = numberOfDays.toInt()
                    if (scheduling == Timetable.Scheduling.SHIFT) {
                        // Days are sorted ascending before the call, and an empty list is passed
                        // as the final argument.
                        TimetableTimeFormat.getShiftIndexOfDay(date, daysOfWeek.sorted(), startDay, n, listOf())
                    } else null
                } else null
                val index = result ?: -1
                dynamicRealmObject.setInt("index_of_day", index)
            }
        }

        // The holiday class links to planner, so the planner schema must exist first; if it is
        // absent, the exception aborts the whole migration.
        val plannerObjectSchema =
            realm.schema.get("planner") ?: throw IllegalStateException("'planner' object schema not found while migrating from version 0 to version 1")

        // Holidays get a required String primary key id, and their dates are stored as strings
        // like the other date fields in this schema.
        realm.schema
            .createWithPrimaryKeyField("holiday", "id", String::class.java, FieldAttribute.REQUIRED)
            .addRealmObjectField("planner", plannerObjectSchema)
            .addField("name", String::class.java, FieldAttribute.REQUIRED)
            .addField("start_date", String::class.java, FieldAttribute.REQUIRED)
            .addField("end_date", String::class.java, FieldAttribute.REQUIRED)
            .addField("push_schedule", Boolean::class.java, FieldAttribute.REQUIRED)
    }

    /**
     * Adds is_repeating to every occurrence and sets it to true on all existing rows, because a
     * newly added required boolean column would otherwise default to false.
     */
    private fun migrateV1ToV2(realm: DynamicRealm) {
        val schema = realm.schema.get("lesson_occurrence")!!
        schema.addField("is_repeating", Boolean::class.java, FieldAttribute.REQUIRED)
        realm.where("lesson_occurrence").findAll().forEach {
            it.setBoolean("is_repeating", true)
        }
    }

    /**
     * Restructures timetables and occurrences. It renames shift fields, adds week indexes and
     * turns lesson_occurrence into a standalone object with its own id, a back link to its lesson,
     * a recurring pattern and instance exceptions.
     */
    private fun migrateV2ToV3(realm: DynamicRealm) {
        // Read once so the same first day of the week is used for every occurrence's week index.
        val firstDayOfWeek = TimetableTimeFormat.getFirstDayOfWeek(context)

        val timetableSchema = realm.schema.get("timetable")!!
        val lessonSchema = realm.schema.get("lesson")!!
        val occurrenceSchema = realm.schema.get("lesson_occurrence")!!
        // Both new classes start empty; their fields are added near the end of this method, after
        // the occurrence schema already links to them.
        val patternSchema = realm.schema.create("lesson_recurring_pattern")
        val instanceException = realm.schema.create("lesson_instance_exception")
        val teacherSchema = realm.schema.get("teacher")!!

        // After these renames, later reads must use the new names, as the pivot date read below
        // does with start_week_date.
        timetableSchema.renameField("pivot_date", "start_week_date")
        timetableSchema.renameField("number_of_days", "shift_number_of_days")
        timetableSchema.renameField("start_day", "shift_start_day")
        timetableSchema.renameField("days_of_week", "shift_days_of_week")
        timetableSchema.addRealmDictionaryField("week_names", String::class.java)

        lessonSchema.addRealmObjectField("parent_lesson", lessonSchema)

        // Timetables with scheduling 1 get number_of_weeks set to 1. This runs before the next
        // query, so rows changed from 2 to 1 there keep their existing number_of_weeks.
        realm.where("timetable").equalTo("scheduling", 1).findAll().forEach {
            it.setInt("number_of_weeks", 1)
        }

        // Scheduling value 2 is merged into 1. Because this happens before the occurrence loop,
        // those timetables are read with the merged value from then on.
        realm.where("timetable").equalTo("scheduling", 2).findAll().forEach {
            it.setInt("scheduling", 1)
        }

        // Each occurrence gets index_of_week. Non-WEEKLY timetables always get 0, and WEEKLY ones
        // get 0 whenever the pivot date, start week or week count is missing.
        occurrenceSchema.addField("index_of_week", Int::class.java, FieldAttribute.REQUIRED)
        realm.where("lesson").findAll().forEach {
            val timetable = it.getObject("timetable")
            val startWeek = timetable?.getInt("start_week")
            val numberOfWeeks = timetable?.getInt("number_of_weeks")
            val scheduling = timetable?.getInt("scheduling")?.let { Timetable.Scheduling.fromValue(it) } ?: Timetable.Scheduling.WEEKLY
            val pivotDate = timetable?.getString("start_week_date")?.let { DateTimeConverter.parseDate(it) }

            it.getList("occurrences").forEach { dynamicRealmObject ->
                val result = if (scheduling != Timetable.Scheduling.WEEKLY) {
                    // Always see as first week
                    0
                } else {
                    // An unparseable or missing date is passed as LocalDate.MIN instead of null.
                    val date = DateTimeConverter.parseDate(dynamicRealmObject.getString("date"))
                    if (pivotDate != null && startWeek != null && numberOfWeeks != null) {
                        val n = numberOfWeeks.toInt()
                        val s = startWeek.toInt()
                        TimetableTimeFormat.getIndexOfWeek(date ?: LocalDate.MIN, pivotDate, s, n, firstDayOfWeek, listOf())
                    } else 0
                }
                // A null result from getIndexOfWeek is stored as 0, so the required column never
                // receives null.
                val index = result ?: 0
                dynamicRealmObject.setInt("index_of_week", index)
            }
        }

        // Occurrences stop being embedded so they can carry a primary key and link back to their
        // lesson; the new id, lesson link, pattern link and exceptions list are added here.
        with(occurrenceSchema) {
            setEmbedded(false)
            renameField("is_repeating", "is_recurring")
            addField("id", String::class.java, FieldAttribute.REQUIRED)
            addRealmObjectField("lesson", lessonSchema)
            addRealmObjectField("recurring_pattern", patternSchema)
            addRealmListField("instance_exceptions", instanceException)
        }

        // The back link is filled from the old occurrences list. This must happen before that list
        // is removed below, or occurrences would lose their lesson.
        realm.where("lesson").findAll().forEach {
            it.getList("occurrences").forEach { occurrence ->
                occurrence.setObject("lesson", it)
            }
        }

        // Each occurrence gets a random UUID string. Values must be unique and filled before
        // addPrimaryKey, which cannot index empty duplicate ids.
        realm.where("lesson_occurrence").findAll().forEach {
            it.setString("id", UUID.randomUUID().toString())
        }

        occurrenceSchema.addPrimaryKey("id")
        lessonSchema.removeField("occurrences")

        // The pattern's count and type fields use boxed Integer together with the REQUIRED
        // attribute, while the maximum count and end date remain nullable.
        val required = FieldAttribute.REQUIRED
        with(patternSchema) {
            addField("recurring_type", Int::class.javaObjectType, required)
            addField("separation_count", Int::class.javaObjectType, required)
            addField("max_num_of_occurrences", Int::class.javaObjectType)
            addField("end_date", String::class.java)
            g("days_of_week", Int::class.javaObjectType)
            g("weeks_of_month", Int::class.javaObjectType)
            g("days_of_month", Int::class.javaObjectType)
            g("months_of_year", Int::class.javaObjectType)
            // The pattern is marked embedded only after its fields exist, and it is owned by the
            // occurrence that links to it.
            setEmbedded(true)
        }

        // Each exception records one changed instance: its date, whether it was cancelled or
        // rescheduled, and optional new times, room, note and teachers.
        with(instanceException) {
            addField("is_rescheduled", Boolean::class.java, FieldAttribute.REQUIRED)
            addField("is_cancelled", Boolean::class.java, FieldAttribute.REQUIRED)
            addField("instance_date", String::class.java, FieldAttribute.REQUIRED)
            addField("rescheduled_date", String::class.java)
            addField("time_start_in_minutes", Long::class.javaObjectType)
            addField("time_end_in_minutes", Long::class.javaObjectType)
            addField("time_start_in_periods", Int::class.javaObjectType)
            addField("time_end_in_periods", Int::class.javaObjectType)
            addField("room", String::class.java)
            addField("note", String::class.java)
            addRealmListField("teachers", teacherSchema)
            setEmbedded(true)
        }
    }

    /**
     * Renames most primary keys from id or primary_key to _id, adds a required owner_id filled
     * with an empty string on existing rows, embeds reminder times and steps, and moves week names
     * into an embedded list.
     */
    private fun migrateV3ToV4(realm: DynamicRealm) {
        val remindAtSchema = realm.schema.create("event_remind_at")
        val stepSchema = realm.schema.create("event_step")

        val plannerSchema = realm.schema.get("planner")!!
        plannerSchema.renameField("id", "_id")
        plannerSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        realm.where("planner").findAll().forEach {
            it.setString("owner_id", "")
        }

        val termSchema = realm.schema.get("term")!!
        termSchema.renameField("primary_key", "_id")
        // The renamed term key becomes required, so the stored rows must already have non-null
        // values.
        termSchema.setRequired("_id", true)
        termSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        realm.where("term").findAll().forEach {
            it.setString("owner_id", "")
        }

        val subjectSchema = realm.schema.get("subject")!!
        subjectSchema.renameField("id", "_id")
        subjectSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        realm.where("subject").findAll().forEach {
            it.setString("owner_id", "")
        }

        val attendanceSchema = realm.schema.get("attendance")!!
        attendanceSchema.renameField("id", "_id")
        attendanceSchema.renameField("is_justified", "excuse")
        attendanceSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        attendanceSchema.addField("remarks", String::class.java)
        realm.where("attendance").findAll().forEach {
            it.setString("owner_id", "")
        }

        val gradeSchema = realm.schema.get("grade")!!
        gradeSchema.renameField("id", "_id")
        gradeSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        // Grade weight becomes nullable, so existing values stay unchanged but nulls are allowed
        // from now on.
        gradeSchema.setRequired("weight", false)
        realm.where("grade").findAll().forEach {
            it.setString("owner_id", "")
        }

        val eventMetadataSchema = realm.schema.get("event_metadata")!!
        eventMetadataSchema.w("event_field")
        eventMetadataSchema.renameField("category", "type")
        // Null type values are replaced with an empty string before type is made required, so no
        // row is left holding null.
        realm.where("event_field").findAll().forEach {
            if (it.isNull("type")) {
                it.setString("type", "")
            }
        }
        eventMetadataSchema.setRequired("type", true)

        val homeworkSchema = realm.schema.get("homework")!!
        homeworkSchema.renameField("id", "_id")
        homeworkSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        homeworkSchema.addRealmListField("remind_at_list", remindAtSchema)
        homeworkSchema.addRealmListField("steps", stepSchema)
        realm.where("homework").findAll().forEach {
            it.setString("owner_id", "")
        }

        val examSchema = realm.schema.get("exam")!!
        examSchema.renameField("id", "_id")
        examSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        examSchema.addField("start_time", String::class.java)
        examSchema.addField("duration_in_minutes", Int::class.javaObjectType)
        examSchema.addRealmListField("remind_at_list", remindAtSchema)
        examSchema.addRealmListField("steps", stepSchema)
        realm.where("exam").findAll().forEach {
            it.setString("owner_id", "")
        }

        val reminderSchema = realm.schema.get("reminder")!!
        reminderSchema.renameField("id", "_id")
        reminderSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        reminderSchema.addRealmListField("remind_at_list", remindAtSchema)
        reminderSchema.addRealmListField("steps", stepSchema)
        // Reminder color becomes nullable.
        reminderSchema.setRequired("color", false)
        realm.where("reminder").findAll().forEach {
            it.setString("owner_id", "")
        }

        val teacherSchema = realm.schema.get("teacher")!!
        teacherSchema.renameField("id", "_id")
        teacherSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        realm.where("teacher").findAll().forEach {
            it.setString("owner_id", "")
        }

        val teacherFieldSchema = realm.schema.get("teacher_field")!!
        teacherFieldSchema.renameField("category", "type")
        teacherFieldSchema.renameField("content", "value")

        val holidaySchema = realm.schema.get("holiday")!!
        holidaySchema.renameField("id", "_id")
        holidaySchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        realm.where("holiday").findAll().forEach {
            it.setString("owner_id", "")
        }

        val lessonSchema = realm.schema.get("lesson")!!
        lessonSchema.renameField("id", "_id")
        lessonSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        realm.where("lesson").findAll().forEach {
            it.setString("owner_id", "")
        }

        val lessonOccurrenceSchema = realm.schema.get("lesson_occurrence")!!
        lessonOccurrenceSchema.renameField("id", "_id")
        // The occurrence gets owner_id, but no loop fills it here.
        lessonOccurrenceSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)

        val timetableSchema = realm.schema.get("timetable")!!
        // Each timetable_week_data entry pairs a week index with a name and is embedded in the
        // timetable's week_data_list.
        val weekDataObjectSchema = realm.schema.create("timetable_week_data")!!
        timetableSchema.renameField("id", "_id")
        timetableSchema.addField("owner_id", String::class.java, FieldAttribute.REQUIRED)
        timetableSchema.addRealmListField("week_data_list", weekDataObjectSchema)
        weekDataObjectSchema.addField("index_of_week", Int::class.java)
        weekDataObjectSchema.addField("name", String::class.java)
        weekDataObjectSchema.setEmbedded(true)

        // Null start_week_date and shift_start_day become the string of LocalDate.MIN, and a null
        // shift_days_of_week becomes an empty list, so the required settings below do not fail.
        realm.where("timetable").findAll().forEach {
            it.setString("owner_id", "")
            if (it.isNull("start_week_date")) {
                it.setString("start_week_date", LocalDate.MIN.toString())
            }
            if (it.isNull("shift_start_day")) {
                it.setString("shift_start_day", LocalDate.MIN.toString())
            }
            if (it.isNull("shift_days_of_week")) {
                it.setList("shift_days_of_week", RealmList<Int>())
            }
            // Only numeric dictionary keys are kept. For example, an entry "2" mapped to "Week B"
            // becomes a week data entry with index_of_week 2 and name "Week B", while a key like
            // "x" is skipped. This must happen before week_names is removed.
            val weekNames = it.getDictionary("week_names", String::class.java)
            weekNames.entries.forEach { entry ->
                val key = entry.key
                val index = key.toIntOrNull()
                if (index != null) {
                    val weekData = realm.createEmbeddedObject("timetable_week_data", it, "week_data_list")
                    weekData.set("index_of_week", index)
                    weekData.set("name", entry.value)
                }
            }
        }

        timetableSchema.removeField("week_names")

        timetableSchema.setRequired("start_week_date", true)
        timetableSchema.setRequired("shift_start_day", true)
        timetableSchema.setRequired("shift_days_of_week", true)

        // Remind-at entries hold an optional date string and time string.
        with(remindAtSchema) {
            addField("date", String::class.java)
            addField("time", String::class.java)
            setEmbedded(true)
        }

        // A step needs a title and may have a completed_on string.
        with(stepSchema) {
            addField("title", String::class.java, FieldAttribute.REQUIRED)
            addField("completed_on", String::class.java)
            setEmbedded(true)
        }
    }

    /**
     * Makes days_of_week_list required and removes the four older list fields from the recurring
     * pattern. Values in the removed fields are not copied anywhere.
     */
    private fun migrateV4ToV5(realm: DynamicRealm) {
        val patternSchema = realm.schema.get("lesson_recurring_pattern")!!
        patternSchema.e("days_of_week_list", Int::class.javaObjectType)
        patternSchema.setRequired("days_of_week_list", true)
        patternSchema.removeField("days_of_week")
        patternSchema.removeField("weeks_of_month")
        patternSchema.removeField("days_of_month")
        patternSchema.removeField("months_of_year")
    }

    /**
     * Each step runs only when the counter equals its starting version, and each step raises the
     * counter. For example, oldVersion 2 runs the 2 to 3, 3 to 4 and 4 to 5 steps in that order,
     * while oldVersion 5 or higher runs nothing.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Migrate sequentially as it falls through the cases

        var oldVersion = oldVersion

        if (oldVersion == 0L) {
            migrateV0ToV1(realm)
            // Raising the counter is what lets the next check match, so every remaining step runs
            // in turn.
            oldVersion++
        }

        if (oldVersion == 1L) {
            migrateV1ToV2(realm)
            oldVersion++
        }

        if (oldVersion == 2L) {
            migrateV2ToV3(realm)
            oldVersion++
        }

        if (oldVersion == 3L) {
            migrateV3ToV4(realm)
            oldVersion++
        }

        if (oldVersion == 4L) {
            // This is the last step, so there is no counter to raise afterwards.
            migrateV4ToV5(realm)
        }
    }

    /**
     * Every instance shares the class's hash code, which keeps hashCode consistent with equals
     * below.
     */
    override fun hashCode(): Int {
        return AppRealmMigration::class.java.hashCode()
    }

    /**
     * Any two AppRealmMigration instances compare equal, whatever Context each one holds.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is AppRealmMigration
    }

}
