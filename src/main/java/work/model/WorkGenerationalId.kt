/*
 * Identifies one generation of a work spec by its id and generation number.
 */
package work.model

data class WorkGenerationalId(
    val workSpecId: String,
    val generation: Int,
)
