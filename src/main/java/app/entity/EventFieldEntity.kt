package app.entity

import zalbevik.android.gradehelper.realm.Metadata
import io.realm.RealmObject

open class EventFieldEntity() : RealmObject() {

    companion object

    /**
     * The stored key defaults to the IMAGE key, so a field that was never set reads back as an
     * image field.
     */
    private var type: String = Metadata.MetadataType.IMAGE.key
        set(value) {
            field = value
        }
    var value: String = ""
        set(value) {
            field = value
        }


    /**
     * Realm constructor for an [EventFieldEntity].
     */
    constructor(eventField: Metadata) : this() {
        // Goes through fieldType so that only the enum's key string is stored.
        this.fieldType = eventField.type
        this.value = eventField.value
    }

    /**
     * Converts to a [Metadata] object.
     */
    fun toEventField() = Metadata(
        fieldType, value
    )

    /**
     * Field type accessor, falling back to an image field for unknown keys.
     */
    var fieldType: Metadata.MetadataType
        get() = Metadata.MetadataType.fromKey(type) ?: Metadata.MetadataType.IMAGE
        set(value) {
            // Only the key is persisted; reading it back relies on fromKey recognising the same
            // key.
            type = value.key
        }

}
