/*
 * Wraps a placement step as a function object: invoke calls h on the received placement scope with
 * the stored measurables and their placeable map, using the measurer as receiver.
 */
package settings.view

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import k3.c0_2

// Places the measured children using the measurer's layout pass.
class MeasureLambda(
    private val measurer: c0_2,
    private val measurables: List<Measurable>,
    private val refs: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(measurer) { placementScope.h(measurables, refs) }
    }
}
