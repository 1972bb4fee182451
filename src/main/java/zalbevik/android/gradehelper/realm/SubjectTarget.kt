/*
 * Turns an optional term and an optional numeric value into one immutable pair that moves between
 * Android components as a Parcelable and through kotlinx.serialization formats as a two-element
 * structure. The Parcel path and the serialization path are independent, but each has a writer and
 * a reader that must agree on element order: writeToParcel pairs with CREATOR, and writeSelf pairs
 * with Serializer.deserialize. Both paths write a null property as an absence (a zero flag or a
 * skipped element), and both readers turn an absence back into null.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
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
 * Both properties may be null. Serialization treats each one as optional, so an empty structure
 * decodes to a target with neither term nor value.
 */
@Serializable(with = SubjectTarget.Serializer::class)
class SubjectTarget(
    term: Term?,
    value: Double?
) : Parcelable {
    /**
     * Only the constructor sets this, because the setter is private. After construction, equals
     * and hashCode see stable values.
     */
    var term: Term? = term
        private set
    var value: Double? = value
        private set

    companion object {
        private const val FIELD_COUNT = 2

        @JvmField
        val CREATOR: Parcelable.Creator<SubjectTarget> = object : Parcelable.Creator<SubjectTarget> {
            // Reads exactly what writeToParcel wrote, in the same order: an int flag, then a Term
            // if the flag is non-zero, then a second flag and a double. Any change to one side
            // must be mirrored here, or later reads will be misaligned.
            override fun createFromParcel(parcel: Parcel): SubjectTarget {
                val term =
                    if (parcel.readInt() == 0) null else Term.CREATOR.createFromParcel(parcel)
                val value = if (parcel.readInt() == 0) null else parcel.readDouble()
                return SubjectTarget(
                    term,
                    value
                )
            }

            override fun newArray(size: Int): Array<SubjectTarget?> = arrayOfNulls(size)
        }


        /**
         * Skips an element that is null unless the format asks for defaults to be encoded.
         * Skipping is lossless because deserialize starts both fields at null.
         */
        @JvmStatic
        fun writeSelf(self: SubjectTarget, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.term != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, Term.serializer(), self.term)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.value != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, Double.serializer(), self.value)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Layout: int flag for term, then the Term's own parcel data, then int flag for value, then
     * the double. A null target with both fields null is two ints, 0 and 0.
     */
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // Nullable values are preceded by a presence flag
        val currentTerm = term
        if (currentTerm == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentTerm.writeToParcel(out, flags)
        }
        val currentValue = value
        if (currentValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(currentValue)
        }
    }

    /**
     * Two targets are equal when both term and value match. A null matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubjectTarget) return false

        if (this.term != other.term) return false
        if (this.value != other.value) return false

        return true
    }

    /**
     * Combines the two hashes with multiplier 31. With both fields null the result is 0*31 + 0 =
     * 0.
     */
    override fun hashCode(): Int {
        var result = this.term?.hashCode() ?: 0
        result = result * 31 + (this.value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubjectTarget(term=$term, value=$value)"
    }

    /**
     * The descriptor is built once in init and shared by every encode and decode call.
     */
    object Serializer : GeneratedSerializer<SubjectTarget> {
        override val descriptor: SerialDescriptor

        init {
            // Element indices are fixed by declaration order: 0 is term and 1 is value. writeSelf,
            // deserialize and childSerializers all rely on these numbers.
            val serialDesc = buildClassSerialDescriptor("zalbevik.android.gradehelper.realm.SubjectTarget") {
                element("term", childSerializers()[0].descriptor, isOptional = true)
                element("value", childSerializers()[1].descriptor, isOptional = true)
            }
            this.descriptor = serialDesc
        }

        /**
         * Position in the array must match the element index in the descriptor, since the init
         * block looks entries up by index.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(Term.serializer().nullable, Double.serializer().nullable)
        }

        /**
         * Missing elements stay null, so any subset of the two elements decodes without error.
         */
        override fun deserialize(decoder: Decoder): SubjectTarget {
            val serialDesc = descriptor
            val input = decoder.beginStructure(serialDesc)

            var mTerm: Term? = null
            var mValue: Double? = null

            // When input.decodeSequentially() is true, both elements are read once at fixed indices. Otherwise
            // indices arrive from input.k in any order until -1. A repeated index passes the
            // earlier value back in.
            if (input.decodeSequentially()) {
                mTerm =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        0,
                        Term.serializer(),
                        null
                    ) as Term?
                mValue =
                    input.decodeNullableSerializableElement(
                        serialDesc,
                        1,
                        Double.serializer(),
                        null
                    ) as Double?
            } else {
                var i = input.decodeElementIndex(serialDesc)
                while (i != -1) {
                    when (i) {
                        0 -> {
                            mTerm =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    0,
                                    Term.serializer(),
                                    mTerm
                                ) as Term?
                        }
                        1 -> {
                            mValue =
                                input.decodeNullableSerializableElement(
                                    serialDesc,
                                    1,
                                    Double.serializer(),
                                    mValue
                                ) as Double?
                        }
                        else -> throw SerializationException("Unknown element index " + 
                            i
                        )
                    }
                    i = input.decodeElementIndex(serialDesc)
                }
            }

            // Ends the structure before building the result, so the decoder sees it as closed even
            // though construction itself cannot fail.
            input.endStructure(serialDesc)
            return SubjectTarget(
                mTerm,
                mValue
            )
        }

        override fun serialize(encoder: Encoder, value: SubjectTarget) {
            encode(
                encoder,
                value
            )
        }

        /**
         * Opens a structure with this descriptor, lets writeSelf emit the elements, and closes it.
         * A format therefore always sees a matched begin and end.
         */
        fun encode(encoder: Encoder, value: SubjectTarget) {
            val _output = encoder.beginStructure(descriptor)
            writeSelf(
                value,
                _output,
                descriptor
            )
            _output.endStructure(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return arrayOf()
        }
    }
}
