/*
 * Returns every job still pending in the given scheduler, read from allPendingJobs.
 */
package app.jaltebex

import android.app.job.JobInfo
import android.app.job.JobScheduler

object PendingJobsReader {

    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        return jobScheduler.allPendingJobs
    }
}
