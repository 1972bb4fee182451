package app.attendance

import app.livedata.combine.UserState
import app.planner.data.asQuery
import com.google.firebase.firestore.QuerySnapshot
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

class LessonRepository {

    class ChangeSnapshotHandler(private val repository: LessonRepository, private val snapshot: QuerySnapshot) {
        suspend fun invokeOn(scope: CoroutineScope) {
            // Snapshot changes are processed on the main dispatcher.
            withContext(Dispatchers.Main) {
                ChangeBatchProcessor(repository, snapshot).invokeOn(this)
            }
        }
    }

    class ChangeBatchProcessor(private val repository: LessonRepository, private val snapshot: QuerySnapshot) {
        suspend fun invokeOn(scope: CoroutineScope) {
            val changes = snapshot.documentChanges
            // The local deletion is driven by the result of processChanges, so processing must
            // finish first.
            repository.processChanges(changes).also {
                repository.deleteLessonsLocalFromOuter(it)
            }
        }
    }

    class ChangeBatchWriter(private val repository: LessonRepository, private val snapshot: QuerySnapshot) {
        suspend fun invokeOn(scope: CoroutineScope) {
            val processChanges = repository.processChanges(snapshot.documentChanges)
            repository.getOccurrenceDao().upsertAll(processChanges)
        }
    }

    class NameApplier(private val repository: LessonRepository) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // Null means there is no usable name, so the listeners are reset instead of started.
            if (value != null) {
                repository.startTimetableListener(value)
            } else {
                repository.resetListeners()
            }
        }
    }

    class NonBlankNameSelector {
        // Yields the value only while the flag is set and the value isn't blank
        suspend operator fun invoke(flag: Boolean, string: String, unusedName: UserState, value: String): String? {
            // A blank value gives null, which NameApplier treats as a signal to reset the
            // listeners.
            return if (flag && value.isNotBlank()) {
                value
            } else {
                null
            }
        }
    }

    class LessonAssembler {
        suspend operator fun invoke(
            lessons: List<LessonWithIds>?, occurrences: List<LessonOccurrence>?, timetables: List<Timetable>?,
            subjects: List<Subject>?, teachers: List<Teacher>?
        ): List<Lesson>? {
            // Null from any input means that source has not loaded yet, so the result stays null
            // instead of an empty list. Downstream code can then tell "still loading" apart from
            // "no lessons".
            if (timetables == null || subjects == null || teachers == null || occurrences == null || lessons == null) {
                return null
            }

            val timetablesById = timetables.associateBy { it.id }
            val subjectsById = subjects.associateBy { it.id }
            val teachersById = teachers.associateBy { it.id }
            // Grouping once lets each lesson look up its occurrences without rescanning the whole
            // list.
            val occurrencesByLesson = occurrences.groupBy { it.lessonId }
            val result = ArrayList<Lesson>()

            for (lesson in lessons) {
                // Lessons whose build returns null are left out of the result, not replaced by
                // placeholders.
                lesson.build(occurrencesByLesson, timetablesById, subjectsById, teachersById)?.let { lesson ->
                    result.add(lesson)
                }
            }

            return result
        }
    }

    class FallbackListSelector {
        suspend operator fun <T> invoke(flag: Boolean, list: List<T>?, fallback: List<T>?): List<T>? {
            // While the flag is set, a null fallback becomes an empty list so the result reads as
            // loaded-but-empty rather than not-loaded.
            return if (flag) fallback ?: emptyList() else list
        }
    }

    class PreferredListSelector {
        suspend operator fun <T> invoke(flag: Boolean, list: List<T>?, fallback: List<T>?): List<T>? {
            // Same rule as FallbackListSelector: a set flag turns a null fallback into an empty
            // list.
            return if (flag) fallback ?: emptyList() else list
        }
    }

    class DelayedWriteTask(private val repository: LessonRepository) {
        suspend fun invokeOn(scope: CoroutineScope) {
            // Only the last list in each one-second quiet window is written. For example, three
            // emissions 200 ms apart cause a single write, one second after the third.
            repository.getLessonsFlow().debounce(1000L).collect(LessonWriter)
        }
    }

    class TimetableLessonFlow(private val inner: Flow<List<Lesson>>, private val name: String) : Flow<List<Lesson>> {
        override suspend fun collect(collector: FlowCollector<List<Lesson>>) {
            val collector = TimetableLessonFilter(collector, name)
            inner.collect(collector)
        }

        class TimetableLessonFilter(private val collector: FlowCollector<List<Lesson>>, private val name: String) :
            FlowCollector<List<Lesson>> {
            override suspend fun emit(value: List<Lesson>) {
                val filtered = ArrayList<Lesson>()

                for (item in value) {
                    // A lesson with no timetable gives a null id, which never equals name, so it
                    // is dropped.
                    if (item.timetable?.id == name) {
                        filtered.add(item)
                    }
                }

                // An empty list is still emitted, so collectors are told the timetable has no
                // lessons.
                collector.emit(filtered)
            }
        }
    }

    class MatchingLessonFlow(
        private val inner: Flow<List<Lesson>>,
        private val lessonId: String,
        private val timetableId: String
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            val collector = MatchingLessonFinder(collector, lessonId, timetableId)
            inner.collect(collector)
        }

        class MatchingLessonFinder(
            private val collector: FlowCollector<Any?>,
            private val lessonId: String,
            private val timetableId: String
        ) : FlowCollector<List<Lesson>> {
            // Emits the first lesson with the given id in the given timetable, or null
            override suspend fun emit(value: List<Lesson>) {
                var lesson: Any? = null

                for (element in value) {
                    if (element.id == lessonId) {
                        val timetable = element.timetable
                        var timetableId: String? = null

                        if (timetable != null) {
                            timetableId = timetable.id
                        }

                        // this.timetableId is a non-null String, so a lesson without a timetable
                        // never matches here.
                        if (timetableId == this.timetableId) {
                            lesson = element
                            break
                        }
                    }
                }

                // Null is emitted when nothing matches, so collectors also see a lesson disappear.
                collector.emit(lesson)
            }
        }
    }

    object LessonWriter : FlowCollector<List<Lesson>?> {
        override suspend fun emit(value: List<Lesson>?) {
            saveLessons(value)
        }

        suspend fun saveLessons(list: List<Lesson>?) {
            // A null list means nothing has loaded, so nothing is written.
            if (list == null) return
            val realm = Realm.getDefaultInstance()
            realm.asQuery().insertOrUpdate(list)
            realm.close()
        }
    }
}
