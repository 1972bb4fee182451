/*
 * Derives StateFlows from existing ones within a scope, sharing eagerly unless a caller passes
 * another start policy.
 */
package app.ui.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

fun <T1, T2, R> StateFlow<T1>.combineStateIn(
    flow2: StateFlow<T2>,
    scope: CoroutineScope,
    sharingStarted: SharingStarted = SharingStarted.Eagerly,
    transform: (T1, T2) -> R
): StateFlow<R> {
    // The seed is computed at once from both current values, so the result holds a value before
    // combine first emits; transform runs once on the calling thread for this.
    return combine(
        this,
        flow2
    ) { value1, value2 -> transform(value1, value2) }
        .stateIn(
            scope,
            sharingStarted,
            transform(value, flow2.value)
        )
}

fun <T, R> StateFlow<T>.mapStateIn(
    scope: CoroutineScope,
    transform: (T) -> R
): StateFlow<R> {
    // As in combineStateIn, transform runs once at call time to seed the state.
    return this.map { transform(it) }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            transform(value)
        )
}

fun <T, R> StateFlow<T>.stateInWithInitial(
    scope: CoroutineScope,
    initialValue: R,
    transform: suspend (T) -> R
): StateFlow<R> {
    // The caller supplies the seed here, so a suspend transform can be used; the seed shows until
    // the first mapped value arrives.
    return this
        .map { transform(it) }
        .stateIn(scope, SharingStarted.Eagerly, initialValue)
}
