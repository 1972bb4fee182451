/*
 * Holds four corner radii in dp in the order topStart, bottomStart, bottomEnd, topEnd. It has
 * shared presets and value-based equality, so two instances with the same radii compare and hash
 * alike.
 */
package cardstyle

class RectangleCornerRadii(
    val topStart: Float,
    val bottomStart: Float,
    val bottomEnd: Float,
    val topEnd: Float,
)  {
    companion object{
        /**
         * Presets are built once, and each factory returns that same instance. With the
         * constructor order, TOP_LARGE gives 12 dp on both top corners and 4 dp at the bottom, and
         * BOTTOM_LARGE gives the reverse.
         */
        private val LARGE = RectangleCornerRadii(12f, 12f, 12f, 12f)
        private val TOP_LARGE = RectangleCornerRadii(12f, 4f, 4f, 12f)
        private val BOTTOM_LARGE = RectangleCornerRadii(4f, 12f, 12f, 4f)
        private val SMALL = RectangleCornerRadii(4f, 4f, 4f, 4f)

        fun large(): RectangleCornerRadii = LARGE
        fun topLarge(): RectangleCornerRadii = TOP_LARGE
        fun bottomLarge(): RectangleCornerRadii = BOTTOM_LARGE

        fun small(): RectangleCornerRadii = SMALL
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectangleCornerRadii) return false

        if (topStart.compareTo(other.topStart) != 0) return false
        if (bottomStart.compareTo(other.bottomStart) != 0) return false
        if (bottomEnd.compareTo(other.bottomEnd) != 0) return false
        if (topEnd.compareTo(other.topEnd) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the field hashes in the same order that equals checks the fields.
        var result = topStart.hashCode()
        result = 31 * result + bottomStart.hashCode()
        result = 31 * result + bottomEnd.hashCode()
        result = 31 * result + topEnd.hashCode()
        return result
    }

    override fun toString(): String {
        return "RectangleCornerRadii(topStart=$topStart, bottomStart=$bottomStart, bottomEnd=$bottomEnd, topEnd=$topEnd)"
    }
}
