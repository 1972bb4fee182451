package app.livedata.combine

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Emits the latest value of this LiveData once it has been quiet for [timeoutMillis]. */
fun <T> LiveData<T>.debounce(timeoutMillis: Long): LiveData<T> {
    val result = MediatorLiveData<T>()
    // Posts to the main looper, where result.value may be set.
    val handler = Handler(Looper.getMainLooper())
    var pending: Runnable? = null
    // Each emission cancels the pending post, so only the last value of a burst is set,
    // timeoutMillis after it.
    result.addSource(this) { value ->
        pending?.let(handler::removeCallbacks)
        pending = Runnable { result.value = value }.also { handler.postDelayed(it, timeoutMillis) }
    }
    return result
}

/** Recomputes whenever either source emits, with null for a source that has not emitted yet. */
fun <A, B, R> combineLatest(first: LiveData<A>, second: LiveData<B>, transform: (A?, B?) -> R): LiveData<R> =
    mergeTwoLiveData(first, second, transform)

/** Recomputes whenever any of the five sources emits, with null for one that has not emitted yet. */
fun <A, B, C, D, E, R> combineLatest(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    fifth: LiveData<E>,
    transform: (A?, B?, C?, D?, E?) -> R
): LiveData<R> {
    // Same as mergeFiveLiveData.
    val result = MediatorLiveData<R>()
    val update = { result.value = transform(first.value, second.value, third.value, fourth.value, fifth.value) }
    listOf(first, second, third, fourth, fifth).forEach { result.addSource(it) { update() } }
    return result
}
