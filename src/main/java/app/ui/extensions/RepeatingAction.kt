/*
 * Runs the action at once, then again after each delay, until the returned Job or its scope is
 * cancelled.
 */
package app.ui.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun CoroutineScope.launchRepeating(
    delayMillis: Long,
    action: () -> Unit
) : Job =
    launch {
        while (isActive) {
            action()
            delay(delayMillis)
        }
    }
