package backup.bindings

import android.util.Log
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveRequest
import com.google.api.services.drive.model.File as DriveFile
import com.google.api.services.drive.model.FileList
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "DriveExtensions"

/**
 * Returns the new file's ID, or null after logging when the upload fails.
 */
suspend fun Drive.createFile(file: java.io.File, fileName: String, parentId: String): String? {
    val fileMetadata = DriveFile()
    fileMetadata.parents = listOf(parentId)
    fileMetadata.name = fileName

    val fileContent = com.google.api.client.http.FileContent("application/octet-stream", file)

    return try {
        val uploadedFile = this.files().create(fileMetadata, fileContent)
        executeRequest(uploadedFile).id
    } catch (e: Exception) {
        Log.e(TAG, "Error occurred when creating a Drive file", e)
        null
    }
}

suspend fun Drive.deleteFile(fileId: String) {
    try {
        val request = this.files().delete(fileId)
        executeRequest(request)
    } catch (e: Exception) {
        Log.e(TAG, "Error occurred when deleting files", e)
    }
}

/**
 * Failures are not caught here, unlike the other helpers, so download errors reach the caller.
 */
suspend fun Drive.downloadFile(fileId: String, localFile: java.io.File) {
    val request = this.files().get(fileId)
    localFile.outputStream().use { stream -> request.downloadTo(stream) }
}

/**
 * Queries files or folders and the meta data of each file from user's Google Drive.
 *
 * @param parentFolderId If parent folder ID is given (not null), this [parentFolderId]
 * is used as a query parameter in the query string, so the function then only queries
 * files and folders under the parent folder. When [parentFolderId] is null, the function
 * queries all files and folders from user's Google Drive.
 *
 * @param mimeType If MIME type is given (not null), this algorithm will query only the files
 * under [parentFolderId] and with the same MIME type of [mimeType]. E.g., if [mimeType] is
 * assigned a folder MIME type, then it only returns values of subfolders under [parentFolderId].
 * Leave null if one doesn't want to query files and folders by their MIME type.
 */
suspend fun Drive.listFiles(
    parentFolderId: String? = null,
    mimeType: String? = null
): List<DriveFile> {
    val query = StringBuilder()
    // With both arguments, the query reads "'<id>' in parents and mimeType = '<type>'"; with
    // neither, q is left unset.
    parentFolderId?.let { query.append("'$it' in parents") }
    mimeType?.let {
        if (query.isNotEmpty()) query.append(" and ")
        query.append("mimeType = '$it'")
    }

    return try {
        val request = this.files().list()
        request.spaces = "drive"
        // Only id, name and modifiedTime are requested, so other fields of the returned files stay
        // null.
        request.fields = "nextPageToken, files(id,name,modifiedTime)"
        // Only the first page is fetched; nextPageToken is requested but never followed, so
        // results stop at 1000 entries.
        request.pageSize = 1000
        if (query.isNotEmpty()) request.q = query.toString()
        executeRequest(request).files
    } catch (e: Exception) {
        Log.e(TAG, "Error occurred when querying files from Drive", e)
        listOf()
    }
}

suspend fun Drive.listAppDataFiles(): List<DriveFile> {
    return try {
        val request = this.files().list()
        // The appDataFolder space holds files private to this app and hidden from the user's Drive
        // view.
        request.spaces = "appDataFolder"
        request.fields = "files(id,name,modifiedTime)"
        executeRequest(request).files
    } catch (e: Exception) {
        Log.e(TAG, "Error occurred when querying files from user's AppData folder", e)
        listOf()
    }
}

/**
 * Reuses a folder with this exact name under the parent, created only when none matches. Picking
 * the lowest ID makes repeated calls return the same folder when duplicates exist.
 */
suspend fun Drive.getOrCreateFolder(folderName: String, parentFolderId: String? = null): String? {
    // If the folder already exists, return the lowest of the matching folder IDs
    val existingFolderId = listFiles(parentFolderId, "application/vnd.google-apps.folder")
        .filter { it.name == folderName }
        .map { it.id }
        .minOrNull()
    if (existingFolderId != null) return existingFolderId

    val folderMetadata = DriveFile()

    folderMetadata.name = folderName
    // Without a parent, the folder is placed in the Drive root.
    folderMetadata.parents = listOf(parentFolderId ?: "root")
    folderMetadata.mimeType = DriveConstants.folderMimeType.build()

    return try {
        val folder = this.files().create(folderMetadata)
        executeRequest(folder).id
    } catch (e: Exception) {
        Log.e(TAG, "Error occurred when fetching or creating a Drive folder", e)
        null
    }
}

/**
 * Runs the blocking execute() on the IO dispatcher so callers may invoke these extensions from the
 * main thread; any request exception propagates to the caller.
 */
suspend fun <T> executeRequest(request: DriveRequest<T>): T {
    return withContext(Dispatchers.IO) {
        request.execute()
    }
}

/**
 * Streams the file's media content into out on the IO dispatcher; the stream is not closed here.
 */
suspend fun Drive.Files.Get.downloadTo(out: OutputStream) {
    return withContext(Dispatchers.IO) {
        this@downloadTo.executeMediaAndDownloadTo(out)
    }
}
