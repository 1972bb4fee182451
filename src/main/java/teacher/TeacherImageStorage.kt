/*
 * Returns the private teachers image folder, deleting a non-directory file at that path first, or
 * null if creation fails.
 */
package teacher

import android.content.Context
import java.io.File

object TeacherImageStorage {
    fun getTeacherImageDir(context: Context): File? {
        val parent = File(context.filesDir, "image_metadata")
        var dir = File(parent, "teachers")
        if (dir.isDirectory.not()) {
            dir.delete()
        }
        return if (dir.exists() || dir.mkdirs()) dir else null
    }
}
