package ui

/**
 * The store provider used once ProductIds is initialized.
 */
class ConfiguredStoreProvider : StoreProvider() {
    companion object {
        private var instance: ConfiguredStoreProvider? = null

        /**
         * Created on the first call and reused after that.
         */
        @JvmStatic
        fun getInstance(): ConfiguredStoreProvider =
            instance ?: ConfiguredStoreProvider().also { instance = it }
    }
}
