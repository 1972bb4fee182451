/*
 * Keeps image and PDF attachments as files in one app-private directory and publishes which of
 * them are present. The companion makes the directory and new image files, lists files and opens
 * attachments through a FileProvider URI and a view intent. Instance methods copy picked content
 * URIs into the directory, and a file's name becomes the value of its Metadata. The state holds no
 * entries until buildEntries runs, removeAttachment deletes files and drops their entries, and
 * entryFlow maps entries to Metadata, checking on each emission that the file still exists.
 */
package zalbevik.android.gradehelper.metadata

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Metadata
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class MetadataFiles(private val context: Context) {
    companion object AttachmentFiles {
        /**
         * Returns null when the attachments directory cannot be had. createTempFile appends its
         * own unique characters between the timestamped prefix and ".jpg", so two calls in the
         * same second still get different files.
         */
        fun createImageFile(context: Context): File? {
            return getAttachmentsDir(context)?.let { storageDir ->
                val timeStamp: String =
                    DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", Locale.ENGLISH)
                        .format(LocalDateTime.now())
                val imageFileName = "JPEG_${timeStamp}_"
                File.createTempFile(imageFileName, ".jpg", storageDir).apply {
                    createNewFile()
                }
            }
        }

        /**
         * Resolves to filesDir/image_metadata/events and returns null only when the directory is
         * missing and cannot be made.
         */
        fun getAttachmentsDir(context: Context): File? {
            val parent = File(context.filesDir, "image_metadata")
            val dir = File(parent, "events").also {
                // A plain file in the way of the directory is removed first
                if (!it.isDirectory) it.delete()
                // mkdirs also creates the image_metadata parent when it is absent.
                if (!it.exists() && !it.mkdirs()) return null
            }
            return dir
        }

        /**
         * Suffixes are matched case-insensitively anywhere in the name, not only at its end, so
         * "scan.PDF.bak" passes for "pdf". With no suffixes, every regular file passes. A missing
         * or unlistable directory gives an empty list.
         */
        fun listFilesWithSuffix(context: Context, suffixes: List<String>): List<File> {
            return getAttachmentsDir(context)
                ?.listFiles()
                ?.filter {
                    if (suffixes.isEmpty())
                        it.isFile
                    else
                        suffixes.any { suffix ->
                            it.name.lowercase().contains(suffix.lowercase())
                        }
                }
                .orEmpty()
        }

        /**
         * Metadata of any other type opens nothing, and the value is read as a file name inside
         * the attachments directory.
         */
        fun openImageAttachment(context: Context, metadata: Metadata) {
            val dir = getAttachmentsDir(context)
            (if (metadata.type == Metadata.MetadataType.IMAGE)
                File(dir, metadata.value)
            else null)?.let { openImageFile(context, it) }
        }

        fun openImageFile(context: Context, imageFile: File) {
            // The authority must match a FileProvider declared for the app, and FileProvider
            // throws IllegalArgumentException for files outside its configured paths.
            val uri = FileProvider.getUriForFile(
                context,
                "zalbevik.android.gradehelper.provider",
                imageFile
            )
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(uri, "image/*")
                // Without this grant the viewing app could not read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Only a missing viewer app is caught here; it is logged, reported to Crashlytics and
            // shown as a short error toast, while other exceptions reach the caller.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("AttachmentsManager", "Could not open image attachment", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show()
            }
        }

        fun openPdfAttachment(context: Context, metadata: Metadata) {
            val dir = getAttachmentsDir(context)
            (if (metadata.type == Metadata.MetadataType.PDF)
                File(dir, metadata.value)
            else null)?.let { openPdfFile(context, it) }
        }

        /**
         * Mirrors openImageFile for PDFs, but a missing viewer only shows a PDF-specific toast,
         * with no logging.
         */
        private fun openPdfFile(context: Context, pdfFile: File) {
            val uri = FileProvider.getUriForFile(
                context,
                "zalbevik.android.gradehelper.provider",
                pdfFile
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    ContextCompat.getString(context, R.string.commit_attachments_error_pdf_open),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private class ImageEntry(parentDir: File, imageName: String) : AttachmentEntry() {
        override val file: File
        override val metadata: Metadata

        init {
            file = File(parentDir, imageName)
            // The value is the bare file name, matching how removeAttachment and the open methods
            // rebuild the path.
            metadata = Metadata(Metadata.MetadataType.IMAGE, file.name)
        }

        override fun exists() = file.exists()
    }

    private class PdfEntry(parentDir: File, pdfName: String) : AttachmentEntry() {
        override val file: File
        override val metadata: Metadata

        init {
            file = File(parentDir, pdfName)
            metadata = Metadata(Metadata.MetadataType.PDF, file.name)
        }

        override fun exists() = file.exists()
    }

    private abstract class AttachmentEntry {
        abstract val file: File
        abstract val metadata: Metadata
        abstract fun exists(): Boolean
    }

    // Passes on only the metadata of entries whose file still exists
    private class AttachmentsFlow(
        private val source: Flow<List<AttachmentEntry>>
    ) : Flow<List<Metadata>> {
        class FilteringCollector(
            private val collector: FlowCollector<List<Metadata>>
        ) : FlowCollector<List<AttachmentEntry>> {
            /**
             * Existence is tested when a list is emitted, not when it was stored, so a file
             * deleted after buildEntries disappears from the next list sent to collectors.
             */
            override suspend fun emit(value: List<AttachmentEntry>) {
                collector.emit(
                    value.filter { it.exists() }.map { it.metadata }
                )
            }
        }

        override suspend fun collect(collector: FlowCollector<List<Metadata>>) {
            source.collect(FilteringCollector(collector))
        }
    }

    /**
     * Assigning a new list emits it to every active collector of entryFlow, and a new collector
     * first gets the current list.
     */
    private val entries = MutableStateFlow<List<AttachmentEntry>>(emptyList())
    private val entryList: List<AttachmentEntry>
        get() = entries.value

    val entryFlow: Flow<List<Metadata>> = AttachmentsFlow(entries)

    /**
     * Matching compares the rebuilt path with each entry's path. Files are deleted before the
     * state is replaced, so the emitted list no longer contains them.
     */
    fun removeAttachment(metadata: Metadata) {
        val file = File(getAttachmentsDir(context), metadata.value)
        entryList.forEach { entry -> if(entry.file == file) entry.file.delete() }
        entries.value = entryList.filter { it.file != file }
    }

    /**
     * Runs on the IO dispatcher and returns the new file's name, or null after any exception,
     * which is logged.
     */
    suspend fun importImage(uri: Uri): String? = withContext(Dispatchers.IO) {
        return@withContext try {
            (context.contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException("Input stream is null or invalid")).let { input ->
                createImageFile(context)?.let { output ->
                    input.use { inputStream ->
                        FileOutputStream(output).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    // Only the name is returned, as it is what Metadata stores.
                    output.name
                } ?: throw IOException("Could not create temporary image file")
            }
        } catch (e: Exception) {
            Log.e("AttachmentsManager", "Could not import image", e)
            null
        }
    }

    /**
     * The name is the URI's decoded last segment after its last '/', so
     * "primary:Download/report.pdf" becomes "report.pdf". An existing file of that name is
     * overwritten.
     */
    suspend fun importPdf(uri: Uri): String? = withContext(Dispatchers.IO) {
        return@withContext try {
            (context.contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException("Input stream is null or invalid")).let { input ->
                getAttachmentsDir(context)?.let { parent ->
                    uri.lastPathSegment?.substringAfterLast('/')?.let { name ->
                        val target = File(parent, name)
                        // A name such as ".." resolves outside the directory: its canonical file
                        // is image_metadata itself, whose parent differs from the attachments
                        // directory, so the import is rejected.
                        if (target.canonicalFile.parentFile != parent.canonicalFile) {
                            // The stream is closed here because the use block below is never
                            // reached on this path.
                            input.close()
                            throw IOException("File name does not resolve inside the attachments directory")
                        }
                        input.use { inputStream ->
                            FileOutputStream(target).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }
                        name
                    } ?: throw IOException("Could not get the file name from the uri")
                } ?: throw IOException("Could not get the attachments directory")
            }
        } catch (e: Exception) {
            Log.e("AttachmentsManager", "Could not import PDF document", e)
            null
        }
    }

    /**
     * When keep is false the file is deleted and null returned. When keep is true its name is
     * returned and the file is left in place. A null file gives null either way.
     */
    fun keepOrDeleteFile(keep: Boolean, file: File?): String? {
        return if (!keep) {
            file?.delete()
            null
        } else file?.name
    }

    /**
     * Returns early, leaving the state unchanged, when the directory is unavailable.
     */
    fun buildEntries(metadata: List<Metadata>) {
        mutableListOf<AttachmentEntry>().let { list ->
            val parentDir = getAttachmentsDir(context) ?: return
            metadata
                .mapNotNull {
                    when (it.type) {
                        Metadata.MetadataType.IMAGE -> ImageEntry(parentDir, it.value)
                        Metadata.MetadataType.PDF -> PdfEntry(parentDir, it.value)
                        // URL metadata has no file, so it never becomes an entry.
                        Metadata.MetadataType.URL -> null
                    }
                }
                .filter { it.exists() }
                .toCollection(list)
            // Replacing the value emits the new list to entryFlow's collectors, holding only
            // entries whose file existed when it was built.
            entries.value = list
        }
    }
}
