/*
 * Tracks AutoCloseable resources by key and closes them all once clear2 runs. A volatile flag and
 * a lock keep additions and clearing consistent across threads.
 */
package app.viewmodel

class CloseableMap {

    companion object {
        /**
         * Any exception thrown by close is rethrown wrapped in a RuntimeException, so this call
         * can still fail.
         */
        private fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    @Volatile
    private var isCleared = false
    private val lock = Any()
    private val keyedCloseables = LinkedHashMap<String, AutoCloseable>()
    private val unkeyedCloseables = LinkedHashSet<AutoCloseable>()

    /**
     * Once the map is cleared, new resources are closed at once instead of being stored.
     */
    fun addCloseable(key: String, closeable: AutoCloseable) {
        if (isCleared) {
            closeQuietly(closeable)
            return
        }

        // When a key is replaced, the previous resource is closed after the lock is released.
        synchronized(lock) { keyedCloseables.put(key, closeable) }?.let { previous ->
            closeQuietly(previous)
        }
    }

    fun getCloseable(key: String): AutoCloseable? = synchronized(lock) { keyedCloseables[key] }

    /**
     * The flag makes repeated calls do nothing, so each resource is closed at most once by this
     * method.
     */
    fun clear2() {
        if (isCleared) return
        isCleared = true

        synchronized(lock) {
            keyedCloseables.values.forEach { closeQuietly(it) }
            unkeyedCloseables.forEach { closeQuietly(it) }
            unkeyedCloseables.clear()
        }
    }

}
