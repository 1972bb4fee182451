/*
 * Sets the network a job requires on its builder, passing a null request straight through.
 */
package app.jaltebex

import android.app.job.JobInfo
import android.net.NetworkRequest

object NetworkJobConfigurer {

    fun applyRequiredNetwork(builder: JobInfo.Builder, request: NetworkRequest?) {
        builder.setRequiredNetwork(request)
    }
}
