/*
 * Extension functions that hand a Realm and an optional key path to the query and DAO classes,
 * turn a Kotlin List into a RealmList, and wrap RealmResults in a LiveData. Each query builder
 * passes its key path through unchanged, with null as the default.
 */
package app.planner.data

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import dao.BooleanQuery
import dao.PlannerDao
import dao.DateQuery
import dao.DoubleQuery
import dao.FloatQuery
import dao.IntQuery
import dao.LessonOccurrenceDao
import dao.ListQuery
import dao.LongQuery
import dao.MapQuery
import dao.ObjectQuery
import dao.SetQuery
import dao.StringQuery

fun Realm.asObjectQuery(keyPath: String? = null): ObjectQuery {
    return ObjectQuery(this, keyPath)
}

fun Realm.asListQuery(keyPath: String? = null): ListQuery {
    return ListQuery(this, keyPath)
}

fun Realm.asMapQuery(keyPath: String? = null): MapQuery {
    return MapQuery(this, keyPath)
}

fun Realm.asSetQuery(keyPath: String? = null): SetQuery {
    return SetQuery(this, keyPath)
}

/**
 * The no-argument RealmList constructor makes an unmanaged list; addAll keeps the source order,
 * and an empty list yields an empty RealmList.
 */
fun <T : RealmModel> List<T>.toRealmList(): RealmList<T> {
    val realmList = RealmList<T>()
    realmList.addAll(this)
    return realmList
}

fun Realm.asByteQuery(keyPath: String? = null): PlannerDao {
    return PlannerDao(this, keyPath)
}

fun Realm.asShortQuery(keyPath: String? = null): LessonOccurrenceDao {
    return LessonOccurrenceDao(this, keyPath)
}

fun Realm.asLongQuery(keyPath: String? = null): LongQuery {
    return LongQuery(this, keyPath)
}

fun Realm.asIntQuery(keyPath: String? = null): IntQuery {
    return IntQuery(this, keyPath)
}

fun Realm.asDoubleQuery(keyPath: String? = null): DoubleQuery {
    return DoubleQuery(this, keyPath)
}

fun Realm.asFloatQuery(keyPath: String? = null): FloatQuery {
    return FloatQuery(this, keyPath)
}

fun Realm.asDateQuery(keyPath: String? = null): DateQuery {
    return DateQuery(this, keyPath)
}

fun Realm.asBooleanQuery(keyPath: String? = null): BooleanQuery {
    return BooleanQuery(this, keyPath)
}

/**
 * The returned LiveData listens to these results only while it has active observers.
 */
fun <T> RealmResults<T>.asRealmLiveData(): RealmResultsLiveData<T> {
    return RealmResultsLiveData(this)
}

fun Realm.asStringQuery(keyPath: String? = null): StringQuery {
    return StringQuery(this, keyPath)
}
