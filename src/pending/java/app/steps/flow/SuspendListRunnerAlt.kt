/*
 * Loads status on this DAO, then runs the given items.
 */
package app.steps.flow

suspend fun SubscriptionStatusDao.runList(data: List<String>) {
    runListResumable(data)
}

suspend fun SubscriptionStatusDao.runListResumable(data: List<String>) {
    loadStatus()
    runItems(data)
}
