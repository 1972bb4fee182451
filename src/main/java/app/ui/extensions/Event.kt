package app.ui.extensions

/** A value handed to an observer once: consume() gives it the first time and null after. */
class Event<T>(private val content: T) {
    private var consumed = false

    fun consume(): T? {
        if (consumed) return null
        // The flag is set before returning, so a second call, even from the same handler, gets
        // null.
        consumed = true
        return content
    }
}
