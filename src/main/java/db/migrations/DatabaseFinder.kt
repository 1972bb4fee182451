/*
 * Finds the app's SQLite database files and reports their names. The databases folder is taken as
 * a sibling of the files directory. listDatabaseFiles keeps only names that start with dbfile. and
 * end in .db, listDatabaseNames strips that prefix, and getNames can also drop the extension. If
 * the folder cannot be listed, every list comes back empty.
 */
package db.migrations

import android.content.Context
import java.io.File

object DatabaseFinder {
    private fun getDatabasesPath(context: Context): String {
        val fPath = context.filesDir.path
        // Cuts the path at its last slash and adds databases, so a files directory at
        // /data/x/files gives /data/x/databases.
        val filePath = fPath.substring(0, fPath.lastIndexOf("/"))
        return "$filePath/databases"
    }

    private fun isDbFile(file: String): Boolean {
        return file.endsWith(".db")
    }

    private fun isAppDatabaseName(file: String): Boolean {
        // An index of 0 means the name begins with the prefix; a match further inside the name is
        // rejected.
        return file.indexOf("dbfile.") == 0
    }

    private fun listDatabaseNames(context: Context): List<String?> {
        val rtnList: MutableList<String?> = ArrayList()
        for (file in listDatabaseFiles(context)) {
            var name: String? = null
            try {
                // Strips the seven-character file name prefix
                name = file.substring(7)
            } catch (ignored: Exception) {
            }
            name?.let { rtnList.add(it) }
        }
        return rtnList
    }

    private fun listDatabaseFiles(context: Context): List<String> {
        val files =
            File(getDatabasesPath(context)).listFiles()
        if (files != null) {
            val fileNames = files.mapTo(ArrayList(files.size)) { it.name }
            return fileNames.filter { isDbFile(it) && isAppDatabaseName(it) }
        }
        return emptyList()
    }

    fun getNames(context: Context, withExtension: Boolean): List<String?> {
        val files = listDatabaseNames(context)
        if (!withExtension) {
            // Drops the ".db" extension
            val fileNames = files.mapNotNull {
                it?.run {
                    try {
                        // For example, school.db becomes school. Names reach here already filtered
                        // to end in .db, so the cut removes exactly that extension.
                        substring(0, it.length - 3)
                    } catch (ignored: Exception) {
                        null
                    }
                }
            }
            return fileNames
        }
        return files
    }
}
