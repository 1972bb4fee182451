package ui

/**
 * The store the app's products are offered in; the default one, used while ProductIds is not
 * initialized.
 */
open class StoreProvider {
    companion object {
        /**
         * Set by the first getInstance call and returned unchanged after that.
         */
        private var instance: StoreProvider? = null

        @JvmStatic
        fun getInstance(): StoreProvider =
            instance ?: StoreProvider().also { instance = it }
    }
}
