package app.billing

/** Outcome of a purchase flow, as the store's response code. */
data class PurchaseResult(val responseCode: Int)
