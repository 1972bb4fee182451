/*
 * Builds LiveData values that are recomputed from several sources, and LiveData values that mirror
 * one stored preference. Each merge function registers all its sources on one MediatorLiveData.
 * Any emission from any source reruns the transform with the current value of every source,
 * passing null for a source that has not emitted yet. MediatorLiveData observes its sources only
 * while it has active observers, so nothing is computed before the result is observed. Each
 * preference class reads its value at construction and again on every activation, and listens for
 * changes only between onActive and onInactive.
 */
package app.livedata.combine

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Recomputes whenever either source emits, passing null for a source that has not emitted yet.
 */
fun <A, B, R> mergeTwoLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    transform: (A?, B?) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    // The emitting source passes its fresh value as it, while the other source is read through
    // value. Before the other source emits, that value is null.
    result.addSource(first) { result.value = transform(it, second.value) }
    result.addSource(second) { result.value = transform(first.value, it) }
    return result
}

/**
 * The extension and the top-level function compile to the same JVM signature, because the receiver
 * becomes the first parameter. The distinct JvmName keeps the two from clashing.
 */
@JvmName("mergeTwoLiveDataWith")
fun <A, B, R> LiveData<A>.mergeTwoLiveData(second: LiveData<B>, transform: (A?, B?) -> R): LiveData<R> =
    mergeTwoLiveData(this, second, transform)

fun <A, B, R> LiveData<A>.combineTwoLiveData(second: LiveData<B>, transform: (A?, B?) -> R): LiveData<R> =
    mergeTwoLiveData(this, second, transform)

fun <A, B, C, R> mergeThreeLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    transform: (A?, B?, C?) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Every source shares this one closure, and it reads all three values at call time. This means
    // the order in which the sources emit does not change the result.
    val update = { result.value = transform(first.value, second.value, third.value) }
    result.addSource(first) { update() }
    result.addSource(second) { update() }
    result.addSource(third) { update() }
    return result
}

fun <A, B, C, D, R> mergeFourLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    transform: (A?, B?, C?, D?) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    val update = { result.value = transform(first.value, second.value, third.value, fourth.value) }
    result.addSource(first) { update() }
    result.addSource(second) { update() }
    result.addSource(third) { update() }
    result.addSource(fourth) { update() }
    return result
}

@JvmName("mergeFourLiveDataWith")
fun <A, B, C, D, R> LiveData<A>.mergeFourLiveData(
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    transform: (A?, B?, C?, D?) -> R
): LiveData<R> = mergeFourLiveData(this, second, third, fourth, transform)

/** The integer value of one preference, kept current while observed; [defaultValue] when unset. */
class IntPreferenceLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Int
) : LiveData<Int>(preferences.getInt(key, defaultValue)) {

    // The listener is kept in a field so that the same instance reaches both register and
    // unregister. It ignores changes to any other key.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
        if (changedKey == key) value = prefs.getInt(key, defaultValue)
    }

    override fun onActive() {
        super.onActive()
        // Changes made while the LiveData was inactive were not heard, so the value is read again
        // before listening resumes.
        value = preferences.getInt(key, defaultValue)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        // Once the listener is removed, the value stays as it was until the next onActive.
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/** The boolean value of one preference, kept current while observed; [defaultValue] when unset. */
class BooleanPreferenceLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean
) : LiveData<Boolean>(preferences.getBoolean(key, defaultValue)) {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
        if (changedKey == key) value = prefs.getBoolean(key, defaultValue)
    }

    override fun onActive() {
        super.onActive()
        // This re-reads the value for the same reason as the integer version: writes made while
        // inactive were missed.
        value = preferences.getBoolean(key, defaultValue)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/**
 * This has the same shape as the four-source version. Each of the five sources triggers one
 * recomputation using all the current values.
 */
fun <A, B, C, D, E, R> mergeFiveLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    fifth: LiveData<E>,
    transform: (A?, B?, C?, D?, E?) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    val update = { result.value = transform(first.value, second.value, third.value, fourth.value, fifth.value) }
    result.addSource(first) { update() }
    result.addSource(second) { update() }
    result.addSource(third) { update() }
    result.addSource(fourth) { update() }
    result.addSource(fifth) { update() }
    return result
}
