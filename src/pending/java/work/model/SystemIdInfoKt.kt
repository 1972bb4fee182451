/*
 * Looks up a SystemIdInfo by passing the id's spec id and generation to getSystemIdInfo.
 */
package work.model

fun SystemIdInfoDao.findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? =
    getSystemIdInfo(id.workSpecId, id.generation)
