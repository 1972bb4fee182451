/*
 * Builds a SystemIdInfo from the id's spec id and generation plus the given systemId.
 */
package work.model

fun toSystemIdInfo(generationalId: WorkGenerationalId, systemId: Int): SystemIdInfo =
    SystemIdInfo(generationalId.workSpecId, generationalId.generation, systemId)
