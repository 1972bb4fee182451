/*
 * Loads status on the DAO, then runs the given items in order.
 */
package app.steps.flow

suspend fun InAppStatusDao.runList(data: List<String>) {
    runListResumable(data)
}

suspend fun InAppStatusDao.runListResumable(data: List<String>) {
    loadStatus()
    runItems(data)
}
