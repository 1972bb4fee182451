/*
 * Inserts one WorkTag per tag for the given spec id; an empty set inserts nothing.
 */
package work.model

fun WorkTagDao.insertTags(id: String, tags: Set<String>) {
    tags.forEach { insert(WorkTag(tag = it, workSpecId = id)) }
}
