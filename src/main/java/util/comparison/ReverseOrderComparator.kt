/*
 * Orders descending by swapping arguments; reversing returns NaturalOrderComparator, so they
 * alternate.
 */
package util.comparison

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }
}
