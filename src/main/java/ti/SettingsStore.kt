package ti

import ui.StoreProvider

/**
 * The billing settings, over the store provider MyApplication chooses.
 */
class SettingsStore private constructor(val storeProvider: StoreProvider) {
    companion object {
        /**
         * Builds a new store on every call rather than reusing one.
         */
        @JvmStatic
        fun getInstance(storeProvider: StoreProvider): SettingsStore = SettingsStore(storeProvider)
    }
}
