/*
 * Scopes the given JobScheduler to one fixed namespace, keeping those jobs apart from others.
 */
package app.jaltebex

import android.app.job.JobScheduler

object NamespacedScheduler {

    fun getNamespacedScheduler(jobScheduler: JobScheduler): JobScheduler {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
