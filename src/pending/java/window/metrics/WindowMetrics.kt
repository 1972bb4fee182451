package window.metrics

import android.graphics.Rect
import bounds.WindowBounds

/**
 * Provides information about the current window.
 */
class WindowMetrics internal constructor(
    private val bounds: WindowBounds,
    private val density: Float
) {
    /**
     * Gets the bounds of the window.
     *
     * @return the window bounds as a [Rect]
     */
    fun getBounds(): Rect {
        return bounds.toRect()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance never equals a WindowMetrics,
        // keeping equals symmetric.
        if (javaClass != other?.javaClass) return false

        other as WindowMetrics

        if (bounds != other.bounds) return false
        if (density != other.density) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        // Combines the same two fields that equals compares, so equal metrics always hash equally.
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$bounds, density=$density)"
    }
}
