package app.billing

/** State of the connection to the store's billing service, as BillingClientLifecycle sees it. */
enum class ConnectionState { NOT_CONNECTED, CONNECTED, FAILED_TO_CONNECT }
