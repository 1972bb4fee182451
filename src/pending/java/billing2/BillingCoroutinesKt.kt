/*
 * Suspends until the callback given to a delivers a result, then returns it through a
 * CompletableDeferred.
 */
package billing2

import com.android.billingclient.api.a_2
import kotlinx.coroutines.CompletableDeferred

suspend fun a_2.queryAwait(params: BillingParams): Any {
    val deferred = CompletableDeferred<Any>()
    a(params) { result ->
        deferred.complete(result)
    }
    return deferred.await()
}
