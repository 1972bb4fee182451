/*
 * Implements WindowMetricsCalculator by passing each activity, together with a density helper, to
 * the shared WindowMetricsAdapter instance, which produces the WindowMetrics.
 */
package window.metrics

import android.app.Activity
import compat.DensityCompatHelper
import compat.WindowMetricsAdapter
import insets.WindowInsetsCompat.Type

/**
 * The density helper defaults to DensityCompatHelper.instance and can be replaced through the
 * constructor.
 */
internal class WindowMetricsCalculatorImpl(
    private val densityCompatHelper: DensityCompatHelper = DensityCompatHelper.instance
) :
    WindowMetricsCalculator {

    // Built on construction but not read anywhere
    private val supportedFeatures = arrayListOf(
        Type.systemGestures(),
        Type.mandatorySystemGestures(),
        Type.navigationBars(),
        Type.tappableElement(),
        Type.statusBars(),
        Type.systemOverlays(),
        Type.captionBar(),
        Type.ime()
    )

    override fun computeCurrentWindowMetrics(activity: Activity): WindowMetrics {
        // The adapter is looked up on every call rather than stored.
        val windowMetricsAdapter = WindowMetricsAdapter.instance

        return windowMetricsAdapter.computeWindowMetrics(activity, densityCompatHelper)
    }


}
