package database

import dao.BooleanQuery
import dao.DateQuery
import dao.DoubleQuery
import dao.FloatQuery
import dao.LessonOccurrenceDao
import dao.ListQuery
import dao.LongQuery
import dao.MapQuery
import dao.ObjectQuery
import dao.PlannerDao
import dao.SetQuery
import dao.StringQuery
import io.realm.Realm

// The dao of each entity on one Realm instance (no partition key), for code that opens a Realm of
// its own on its own thread, such as LegacyDatabaseImporterWorker.

fun Realm.plannerStore() = PlannerDao(this, null)

/**
 * Each call builds a new dao on this same Realm with a null partition key; it works only while
 * that Realm is open.
 */
fun Realm.termStore() = ObjectQuery(this, null)

fun Realm.subjectStore() = MapQuery(this, null)

fun Realm.gradeStore() = FloatQuery(this, null)

fun Realm.attendanceStore() = BooleanQuery(this, null)

fun Realm.homeworkStore() = LongQuery(this, null)

fun Realm.examStore() = DateQuery(this, null)

fun Realm.reminderStore() = SetQuery(this, null)

fun Realm.teacherStore() = ListQuery(this, null)

fun Realm.timetableStore() = StringQuery(this, null)

fun Realm.lessonStore() = DoubleQuery(this, null)

fun Realm.lessonOccurrenceStore() = LessonOccurrenceDao(this, null)
