/*
 * Combines six LiveData sources into one MediatorLiveData. Any source's emission reruns transform
 * with the current values of all six, and null stands for any source that has not emitted yet.
 */
package app.livedata.combine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Like [mergeFourLiveData], for six sources: recomputed whenever any of them changes. */
fun <A, B, C, D, E, F, R> mergeSixLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    fifth: LiveData<E>,
    sixth: LiveData<F>,
    transform: (A?, B?, C?, D?, E?, F?) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    val update = {
        result.value = transform(first.value, second.value, third.value, fourth.value, fifth.value, sixth.value)
    }
    listOf(first, second, third, fourth, fifth, sixth).forEach { result.addSource(it) { update() } }
    return result
}
