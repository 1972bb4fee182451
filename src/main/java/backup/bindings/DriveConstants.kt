/*
 * Holds the MIME type Drive uses to mark an item as a folder.
 */
package backup.bindings

object DriveConstants {
    val folderMimeType: com.google.api.client.http.HttpMediaType = com.google.api.client.http.HttpMediaType("application/vnd.google-apps.folder")
}
