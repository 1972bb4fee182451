package app.ui.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The latest values of two states, combined into a state that starts from their current values. */
fun <A, B, R> combineStates(
    first: StateFlow<A>,
    second: StateFlow<B>,
    scope: CoroutineScope,
    started: SharingStarted,
    transform: (A, B) -> R
): StateFlow<R> = combine(first, second, transform).stateIn(scope, started, transform(first.value, second.value))
