package agenda

class PagingUtils {

    companion object {

        fun <T> List<T>.sublist(fromIndex: Int, toIndex: Int): List<T> {
            return sublistClamped(fromIndex, toIndex)
        }

        // Like subList, but both bounds are clamped to the list's range
        private fun <T> List<T>.sublistClamped(fromIndex: Int, toIndex: Int): List<T> {
            // For a list of 5, (0, 14) returns all five items and (7, 9) returns an empty list.
            val befClamped = fromIndex.coerceIn(0, size)
            return subList(befClamped, toIndex.coerceIn(befClamped, size))
        }

    }
}
