package backup.bindings

object DriveConstants {
    /**
     * Google Drive identifies folders by this MIME type.
     */
    val folderMimeType: vo.a_2 = vo.a_2.b("application/vnd.google-apps.folder", uo.a_2.c)
}
