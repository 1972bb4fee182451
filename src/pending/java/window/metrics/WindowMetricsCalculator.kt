package window.metrics

import android.app.Activity

/**
 * Calculates the metrics of a window.
 */
interface WindowMetricsCalculator {

    /**
     * Returns a [WindowMetrics] instance associated with the bounds of the provided
     * [Activity]'s window.
     */
    fun computeCurrentWindowMetrics(activity: Activity): WindowMetrics

    companion object {
        private val defaultCalculator: WindowMetricsCalculator = WindowMetricsCalculatorImpl()
        /**
         * Identity by default: make() returns the shared default calculator unless this factory is
         * replaced to wrap it.
         */
        private var factory: (delegate: WindowMetricsCalculator) -> WindowMetricsCalculator =
            { it }

        /**
         * Provides the default instance of the [WindowMetricsCalculator].
         */
        fun make(): WindowMetricsCalculator {
            // Every call passes the same default instance, so with the identity factory all
            // callers share one calculator.
            return factory(defaultCalculator)
        }
    }
}
