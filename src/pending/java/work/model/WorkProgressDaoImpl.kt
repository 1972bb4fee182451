/*
 * Keeps a Database for the WorkProgressDao interface and reports an empty list of type converters.
 */
package work.model

import auth.Database

internal class WorkProgressDaoImpl(private val database: Database) : WorkProgressDao {

    companion object {
        fun getConverters(): List<Class<*>> = emptyList()
    }
}
