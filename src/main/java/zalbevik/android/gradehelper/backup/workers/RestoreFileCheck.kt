package zalbevik.android.gradehelper.backup.workers

import kotlinx.coroutines.CoroutineScope
import java.io.File

// Block that deletes the given file or directory tree when run in a coroutine scope
internal fun deleteRestoreFile(file: File): suspend CoroutineScope.() -> Boolean = {
    file.deleteRecursively()
}
