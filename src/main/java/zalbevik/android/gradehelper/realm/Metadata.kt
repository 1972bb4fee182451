package zalbevik.android.gradehelper.realm

import kotlinx.serialization.Serializable

/**
 * An attachment of an event (image, PDF or link); value holds its uri or address.
 */
@Serializable
data class Metadata(
    val type: MetadataType,
    val value: String
) {
    enum class MetadataType(val key: String) {
        IMAGE("image"),
        PDF("pdf"),
        URL("url");

        companion object {
            /**
             * Null, or any key not listed, gives null; the keys are stored, so renaming one
             * orphans saved attachments.
             */
            fun fromKey(key: String?): MetadataType? = entries.firstOrNull { it.key == key }
        }
    }
}
