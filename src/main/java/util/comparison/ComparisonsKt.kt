package util.comparison

/**
 * Selectors run in order; the first nonzero result wins, and 0 means all keys tie.
 */
private fun <T> compareBySelectors(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    selectors.forEach { selector ->
        val v1 = selector(a)
        val v2 = selector(b)
        val diff = compareNullable(v1, v2)
        if (diff != 0) return diff
    }
    return 0
}

/**
 * Compares two comparable objects, handling null values
 */
fun <T : Comparable<*>?> compareNullable(a: T, b: T): Int {
    // The identity check makes two nulls equal; otherwise null sorts before any value.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // Both values must be mutually comparable, or compareTo throws.
    return (a as Comparable<Any>).compareTo(b)
}

/**
 * Accepts a variable list of sort criteria and
 * returns a comparator that does sequential comparisons using the criteria
 */
fun <T, K : Comparable<*>> comparingBy(vararg selectors: (T) -> K): Comparator<T> {
    // Throws IllegalArgumentException when no selectors are given.
    require(selectors.size > 0)
    return object : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareBySelectors(a, b, selectors)
        }
    }
}

/**
 * Compares two objects using the provided selectors in order
 */
fun <T> compareWith(a: T, b: T, vararg selectors: (T) -> Comparable<*>): Int {
    require(selectors.size > 0)
    return compareBySelectors(a, b, selectors)
}

/**
 * Returns a comparator that compares the comparable objects
 * using the natural ordering
 */
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    return NaturalOrderComparator as Comparator<T>
}
