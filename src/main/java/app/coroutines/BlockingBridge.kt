/*
 * Runs a suspend block to completion on the calling thread and returns its value or rethrows its
 * failure, waiting through thread interrupts instead of abandoning the block.
 */
package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch

object BlockingBridge {

    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
        Thread.interrupted() // clear the flag
        return kotlinx.coroutines.runBlocking {
            val dispatcher = coroutineContext[ContinuationInterceptor]!!
            val result = CompletableDeferred<T>()
            // Launching in GlobalScope means the block is not a child of runBlocking, so an
            // interrupt that cancels the wait does not cancel the block.
            GlobalScope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
                result.completeWith(runCatching { block() })
            }
            // Keep waiting for the result when the blocking wait gets interrupted
            while (!result.isCompleted) {
                try {
                    // An interrupt throws here, and the loop starts a fresh wait until the result
                    // is complete.
                    return@runBlocking kotlinx.coroutines.runBlocking(dispatcher) { result.await() }
                } catch (e: InterruptedException) {
                }
            }
            result.getCompleted()
        }
    }
}
