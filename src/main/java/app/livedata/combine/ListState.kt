package app.livedata.combine

/**
 * A list a repository shows; items is null until the first list has arrived.
 */
data class ListState<T>(val items: List<T>?)
