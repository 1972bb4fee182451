/*
 * Builds a WorkGenerationalId from a WorkSpec's id and generation.
 */
package work.model

fun WorkSpec.toWorkGenerationalId(): WorkGenerationalId = WorkGenerationalId(id, generation)
