/*
 * Pairs a name with the id of the work spec it belongs to.
 */
package work.model

class WorkName(val name: String, val workSpecId: String)
