/*
 * Models a teacher record (id, optional planner, names, favorite flag, image file name, creation
 * time and a list of fields) that can be sent through Android Parcels and through
 * kotlinx.serialization. The companion holds the Parcel reader and the element writer. The nested
 * Serializer object builds the descriptor and decodes elements back into a Teacher. Parcel writing
 * and reading must keep the same field order, and serialization uses fixed element indices 0 to 7
 * in the descriptor, the writer, childSerializers and the decoder. The list serializer for fields
 * is built lazily once in the companion and reused by every path that needs it.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import app.serial.time.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * id, lastName and isFavorite can never be null. The other five properties accept null, and the
 * nullable ones are written with a presence marker or as a serialized null.
 */
@Serializable(with = Teacher.Serializer::class)
class Teacher(
    var id: String,
    var planner: Planner?,
    val firstName: String?,
    val lastName: String,
    var isFavorite: Boolean,
    var imageFilename: String?,
    val createdOn: LocalDateTime?,
    var fields: List<TeacherField>?
) : Parcelable {
    companion object {
        private const val FIELD_COUNT = 8

        // Only the "fields" element needs a lazily built serializer
        private val serializers = arrayOf<Lazy<Any?>?>(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { fieldListSerializer() }
        )

        private fun fieldListSerializer(): KSerializer<*> = ListSerializer(TeacherField.serializer())

        @JvmField
        val CREATOR: Parcelable.Creator<Teacher> = object : Parcelable.Creator<Teacher> {
            // Reads fields in the exact order writeToParcel wrote them. The non-null assertions on
            // id and lastName throw if the Parcel holds null strings at those positions.
            override fun createFromParcel(parcel: Parcel): Teacher {
                val id = parcel.readString()!!
                val planner: Planner? =
                    if (parcel.readInt() == 0) null else Planner.CREATOR.createFromParcel(parcel)
                val firstName = parcel.readString()
                val lastName = parcel.readString()!!
                // Any non-zero int reads as true. writeToParcel only writes 1 or 0.
                val isFavorite = parcel.readInt() != 0

                val imageFilename = parcel.readString()
                // Reads back the java.io.Serializable written for createdOn. A null written there
                // comes back as null, which the nullable cast allows.
                val createdOn = parcel.readSerializable() as LocalDateTime?
                val fields =
                    if (parcel.readInt() == 0) null
                    else parcel.readInt().let { size ->
                        ArrayList<TeacherField>(size).apply {
                            // The size int follows the presence flag, and this loop reads exactly
                            // that many TeacherField records. The list is presized to that count.
                            for (i in 0 until size) {
                                add(TeacherField.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }

                return Teacher(
                    id,
                    planner,
                    firstName,
                    lastName,
                    isFavorite,
                    imageFilename,
                    createdOn,
                    fields
                )
            }

            override fun newArray(size: Int): Array<Teacher?> = arrayOfNulls(size)
        }


        /**
         * Writes all eight elements every time, nulls included. Deserialize requires every index
         * to appear, so skipping any element here would make decoding throw a missing-field error.
         */
        @JvmStatic
        fun writeSelf(self: Teacher, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val lazyArray = this@Companion.serializers
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeNullableSerializableElement(serialDesc, 1, Planner.serializer(), self.planner)

            val stringSerializer = String.serializer()
            output.encodeNullableSerializableElement(serialDesc, 2, stringSerializer, self.firstName)
            output.encodeStringElement(serialDesc, 3, self.lastName)
            output.encodeBooleanElement(serialDesc, 4, self.isFavorite)

            output.encodeNullableSerializableElement(serialDesc, 5, stringSerializer, self.imageFilename)
            output.encodeNullableSerializableElement(serialDesc, 6, LocalDateTimeSerializer, self.createdOn)
            // Uses the same lazily built list serializer as childSerializers and deserialize, so
            // all three agree on the element format.
            output.encodeNullableSerializableElement(
                serialDesc,
                7,
                lazyArray[7]!!.value as KSerializer<List<TeacherField>>,
                self.fields
            )
        }
    }

    /**
     * The new object gets its own copy of the fields list. Adding to or removing from it does not
     * affect the source. The planner and the TeacherField items themselves are the same references
     * as in the source teacher.
     */
    constructor(teacher: Teacher) : this(
        teacher.id,
        teacher.planner,
        teacher.firstName,
        teacher.lastName,
        teacher.isFavorite,
        teacher.imageFilename,
        teacher.createdOn,
        teacher.fields?.let { fields ->
            val copy = ArrayList<TeacherField>()
            copy.addAll(fields)
            copy.toMutableList()
        }
    )

    /**
     * Example: firstName "Mary" and lastName "Smith" give "Mary Smith". With firstName null the
     * result is just "Smith", with no leading space.
     */
    val fullName: String
        get() = if (firstName != null) "$firstName $lastName" else lastName

    override fun describeContents(): Int = 0

    /**
     * Order: id, planner flag plus planner, firstName, lastName, favorite int, imageFilename,
     * createdOn, fields flag plus size plus items. CREATOR reads in this same order.
     */
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(id)
        // Nullable values are preceded by a presence flag
        val currentPlanner = planner
        if (currentPlanner == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentPlanner.writeToParcel(out, flags)
        }
        out.writeString(firstName)
        out.writeString(lastName)
        // Written as 1 or 0 because the value is stored as an int.
        out.writeInt(if (isFavorite) 1 else 0)
        out.writeString(imageFilename)
        // Relies on LocalDateTime implementing java.io.Serializable. The field may be null.
        out.writeSerializable(createdOn)
        val currentFields = fields
        if (currentFields == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count precedes the items so the reader knows how many TeacherField records to
            // read.
            out.writeInt(currentFields.size)
            currentFields.forEach { it.writeToParcel(out, flags) }
        }
    }

    /**
     * Compares all eight properties. fields is compared as a List, so two lists with equal
     * elements in the same order match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Teacher) return false

        if (this.id != other.id) return false
        if (this.planner != other.planner) return false
        if (this.firstName != other.firstName) return false
        if (this.lastName != other.lastName) return false
        if (this.isFavorite != other.isFavorite) return false

        if (this.imageFilename != other.imageFilename) return false
        if (this.createdOn != other.createdOn) return false
        if (this.fields != other.fields) return false

        return true
    }

    /**
     * Folds each property hash in declaration order with multiplier 31. A null property
     * contributes 0. The same properties as equals take part, in the same order.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = result * 31 + (this.planner?.hashCode() ?: 0)
        result = result * 31 + (this.firstName?.hashCode() ?: 0)
        result = result * 31 + (this.lastName.hashCode())
        result = result * 31 + (this.isFavorite.hashCode())

        result = result * 31 + (this.imageFilename?.hashCode() ?: 0)
        result = result * 31 + (this.createdOn?.hashCode() ?: 0)
        result = result * 31 + (this.fields?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Teacher(id=$id, planner=$planner, firstName=$firstName, lastName=$lastName, isFavorite=$isFavorite, imageFilename=$imageFilename, createdOn=$createdOn, fields=$fields)"
    }

    /**
     * The descriptor is built once in init. Its element names and order define the serialized
     * shape.
     */
    object Serializer : GeneratedSerializer<Teacher> {
        override val descriptor: SerialDescriptor

        /**
         * Every element is marked not optional, which matches deserialize rejecting any input that
         * lacks one.
         */
        init {
            val serialDesc = buildClassSerialDescriptor("zalbevik.android.gradehelper.realm.Teacher") {
                element("id", childSerializers()[0].descriptor, isOptional = false)
                element("planner", childSerializers()[1].descriptor, isOptional = false)
                element("firstName", childSerializers()[2].descriptor, isOptional = false)
                element("lastName", childSerializers()[3].descriptor, isOptional = false)
                element("isFavorite", childSerializers()[4].descriptor, isOptional = false)
                element("imageFilename", childSerializers()[5].descriptor, isOptional = false)
                element("createdOn", childSerializers()[6].descriptor, isOptional = false)
                element("fields", childSerializers()[7].descriptor, isOptional = false)
            }
            this.descriptor = serialDesc
        }

        /**
         * The descriptor init calls this for each element. That call forces the lazy fields
         * serializer the first time the object is initialized.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            // Entries follow element indices. Only id, lastName and isFavorite, the non-null
            // properties, are not made nullable.
            val lazyArray = Teacher.Companion.serializers
            val stringSerializer = String.serializer()
            return arrayOf(
                stringSerializer,
                Planner.serializer().nullable,
                stringSerializer.nullable,
                stringSerializer,
                Boolean.serializer(),
                stringSerializer.nullable,
                LocalDateTimeSerializer.nullable,
                (lazyArray[7]!!.value as KSerializer<List<TeacherField>>).nullable
            )
        }

        /**
         * Collects elements into local variables, tracks which ones arrived, and only then builds
         * the Teacher.
         */
        override fun deserialize(decoder: Decoder): Teacher {
            val serialDesc = descriptor
            val lazyArray = Teacher.Companion.serializers
            val input = decoder.beginStructure(serialDesc)

            var mId: String? = null
            var mPlanner: Planner? = null
            var mFirstName: String? = null
            var mLastName: String? = null
            var mIsFavorite: Boolean? = null

            var mImageFilename: String? = null
            var mCreatedOn: LocalDateTime? = null
            var mFields: List<TeacherField>? = null

            // Bit n is set once element n has been read. The complete set is 0xFF, one bit for
            // each of the eight elements.
            var bitMask = 0
            // In sequential mode all eight elements are read in index order, so the mask is set to
            // 0xFF in one step.
            if (input.decodeSequentially()) {
                mId = input.decodeStringElement(serialDesc, 0)
                mPlanner =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        1,
                        Planner.serializer(),
                        null
                    ) as Planner?
                mFirstName =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        2,
                        String.serializer(),
                        null
                    ) as String?
                mLastName = input.decodeStringElement(serialDesc, 3)
                mIsFavorite = input.decodeBooleanElement(serialDesc, 4)

                mImageFilename =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        5,
                        String.serializer(),
                        null
                    ) as String?
                mCreatedOn =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        6,
                        LocalDateTimeSerializer,
                        null
                    ) as LocalDateTime?
                mFields =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        7,
                        lazyArray[7]!!.value as KSerializer<List<TeacherField>>,
                        null
                    ) as List<TeacherField>?
                bitMask = 0xFF
            } else {
                // Indices may come in any order until -1 ends the loop. A repeated index passes
                // the earlier value back in and sets the same bit again. An index above 7 throws.
                var i = input.decodeElementIndex(serialDesc)
                while (i != -1) {
                    when (i) {
                        0 -> {
                            mId = input.decodeStringElement(serialDesc, 0)
                            bitMask = bitMask or 0x01
                        }
                        1 -> {
                            mPlanner =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    1,
                                    Planner.serializer(),
                                    mPlanner
                                ) as Planner?
                            bitMask = bitMask or 0x02
                        }
                        2 -> {
                            mFirstName =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    2,
                                    String.serializer(),
                                    mFirstName
                                ) as String?
                            bitMask = bitMask or 0x04
                        }
                        3 -> {
                            mLastName = input.decodeStringElement(serialDesc, 3)
                            bitMask = bitMask or 0x08
                        }
                        4 -> {
                            mIsFavorite = input.decodeBooleanElement(serialDesc, 4)
                            bitMask = bitMask or 0x10
                        }
                        5 -> {
                            mImageFilename =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    5,
                                    String.serializer(),
                                    mImageFilename
                                ) as String?
                            bitMask = bitMask or 0x20
                        }
                        6 -> {
                            mCreatedOn =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    6,
                                    LocalDateTimeSerializer,
                                    mCreatedOn
                                ) as LocalDateTime?
                            bitMask = bitMask or 0x40
                        }
                        7 -> {
                            mFields =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    7,
                                    lazyArray[7]!!.value as KSerializer<List<TeacherField>>,
                                    mFields
                                ) as List<TeacherField>?
                            bitMask = bitMask or 0x80
                        }
                        else -> throw SerializationException("Unknown element index " + 
                            i
                        )
                    }
                    i = input.decodeElementIndex(serialDesc)
                }
            }

            input.endStructure(serialDesc)
            // Every element is required; report the ones that were absent
            if (bitMask and 0xFF != 0xFF) {
                // Example: input without lastName leaves bit 3 clear, so the mask is 0xF7, and
                // this call reports lastName as missing.
                throwMissingFieldException(bitMask, 0xFF, descriptor)
            }
            // When the mask is complete, bits 0, 3 and 4 are set. Those elements were read with
            // non-null string and boolean decoders, so the assertions hold.
            return Teacher(
                mId!!,
                mPlanner,
                mFirstName,
                mLastName!!,
                mIsFavorite!!,
                mImageFilename,
                mCreatedOn,
                mFields
            )
        }

        override fun serialize(encoder: Encoder, value: Teacher) {
            encode(
                encoder,
                value
            )
        }

        /**
         * Opens a structure with this descriptor, lets writeSelf emit all eight elements, and
         * closes it in that order.
         */
        fun encode(encoder: Encoder, value: Teacher) {
            val _output = encoder.beginStructure(descriptor)
            writeSelf(
                value,
                _output,
                descriptor
            )
            _output.endStructure(descriptor)
        }

        /**
         * Teacher has no type parameters, so the array is empty.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return arrayOf()
        }
    }
}
