package app.ui.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Collects the latest values of both flows in [scope] and hands each pair to [block].
 */
fun <A, B> launchCollector(first: Flow<A>, second: Flow<B>, scope: CoroutineScope, block: (A, B) -> Unit): Job =
    scope.launch {
        // Nothing reaches block until both flows have emitted once; after that, each emission of
        // either is paired with the other's latest value.
        combine(first, second) { a, b -> a to b }.collect { (a, b) -> block(a, b) }
    }
