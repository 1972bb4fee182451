/*
 * Lists the per-user folders under the mongodb-realm folder for the app id inside filesDir,
 * leaving out the server-utility folder.
 */
package app.planner.data

import android.content.Context
import android.util.Log
import java.io.File

private fun getRealmAppDirectory(context: Context): File? {
    return try {
        val filesDir = context.filesDir
        File(File(filesDir, "mongodb-realm"), REALM_APP_ID)
    } catch (exception: Exception) {
        Log.e("RealmUtils", "Could not obtain Realm app directory", exception)
        null
    }
}

fun listUserDirectories(context: Context): List<File> {
    return try {
        // listFiles returns null when the folder is missing or not a directory, which yields an
        // empty list; any thrown exception is logged and also yields an empty list.
        getRealmAppDirectory(context)
            ?.listFiles()
            ?.filter { it.isDirectory && it.name != "server-utility" }
            ?: emptyList()
    } catch (exception: Exception) {
        Log.e("RealmUtils", "Could not obtain Realm user directories", exception)
        emptyList()
    }
}

private const val REALM_APP_ID = "your-realm-app-id"
