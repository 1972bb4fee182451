package app.billing

/**
 * Started once by MyApplication.onCreate: from then on the app's product ids count as set up, so
 * MyApplication picks the configured store provider.
 */
class BillingController private constructor() {

    /**
     * Only flags ProductIds as initialized; it does not connect to any store.
     */
    fun initialize() {
        ProductIds.INSTANCE.setInitialized(true)
    }

    companion object {
        private val instance = BillingController()

        @JvmStatic
        fun getInstance() = instance
    }
}
