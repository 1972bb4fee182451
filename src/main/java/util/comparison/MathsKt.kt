package util.comparison

import kotlin.math.max

/**
 * Returns the greatest of the specified values.
 */
fun maxOf(a: Int, vararg other: Int): Int {
    // Starts from a, so an empty other returns a.
    var max = a
    other.forEach { max = max(max, it) }
    return max
}
