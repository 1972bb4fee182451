/*
 * Pairs one tag with the id of the work spec it labels.
 */
package work.model

class WorkTag(
    val tag: String,
    val workSpecId: String,
)
