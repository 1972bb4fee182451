package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import jo.b_2
import jo.n_2
import ko.a_2
import lo.g_2
import mo.f_2
import mo.h_2
import mo.j_2
import no.b0_2
import no.i2_2
import no.m0_2
import no.n0_2
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@n_2
class SubjectTarget(
    term: Term?,
    value: Double?
) : Parcelable {
    var term: Term? = term
        private set
    var value: Double? = value
        private set

    companion object {
        /**
         * Must equal the number of elements registered on the descriptor. Indices 0 and 1 are used
         * in writeSelf, childSerializers and deserialize.
         */
        private const val FIELD_COUNT = 2

        @JvmField
        val CREATOR: Parcelable.Creator<SubjectTarget> = object : Parcelable.Creator<SubjectTarget> {
            // Reads must follow the exact order writeToParcel writes: term flag, term, value flag,
            // value. Reading out of order shifts every later field.
            override fun createFromParcel(parcel: Parcel): SubjectTarget {
                val term =
                    if (parcel.readInt() == 0) null else Term.CREATOR.createFromParcel(parcel)
                // Only a flag of 0 means null. Any other int means a double follows.
                val value = if (parcel.readInt() == 0) null else parcel.readDouble()
                return SubjectTarget(
                    term,
                    value
                )
            }

            override fun newArray(size: Int): Array<SubjectTarget?> = arrayOfNulls(size)
        }

        fun serializer(): b_2 = Serializer

        @JvmStatic
        fun writeSelf(self: SubjectTarget, output: f_2, serialDesc: g_2) {
            // An element is written only when it is non-null or output.y reports true for its
            // index. When an element is skipped, deserialize leaves it at its starting null, so a
            // null survives the round trip.
            if (output.y(serialDesc, 0) || self.term != null) {
                output.s(serialDesc, 0, Term.Serializer, self.term)
            }
            if (output.y(serialDesc, 1) || self.value != null) {
                output.s(serialDesc, 1, b0_2.a, self.value)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // Nullable values are preceded by a presence flag
        val currentTerm = term
        // The 0/1 flag lets createFromParcel tell an absent term from a written one, because it
        // reads the flag first.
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubjectTarget) return false

        if (this.term != other.term) return false
        if (this.value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.term?.hashCode() ?: 0
        // With both fields null the hash is 0. With a null term it reduces to value.hashCode(),
        // since 0 * 31 adds nothing.
        result = result * 31 + (this.value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubjectTarget(term=$term, value=$value)"
    }

    object Serializer : n0_2 {
        override val descriptor: g_2

        init {
            val serialDesc = i2_2("zalbevik.android.gradehelper.realm.SubjectTarget", this, FIELD_COUNT)
            serialDesc.o("term", true)
            serialDesc.o("value", true)
            this.descriptor = serialDesc
        }

        override fun childSerializers(): Array<b_2> {
            // Entries follow element order: index 0 is term, index 1 is value.
            return arrayOf(a_2.t(Term.Serializer), a_2.t(b0_2.a))
        }

        override fun deserialize(decoder: h_2): SubjectTarget {
            val serialDesc = descriptor
            val input = decoder.c(serialDesc)

            var mTerm: Term? = null
            var mValue: Double? = null

            // When input.p() is true, both elements are read once at fixed indices. Otherwise
            // indices arrive from input.k in any order until -1. A repeated index passes the
            // earlier value back in.
            if (input.p()) {
                mTerm =
                    input.e(
                        serialDesc,
                        0,
                        Term.Serializer,
                        null
                    ) as Term?
                mValue =
                    input.e(
                        serialDesc,
                        1,
                        b0_2.a,
                        null
                    ) as Double?
            } else {
                var i = input.k(serialDesc)
                while (i != -1) {
                    when (i) {
                        0 -> {
                            mTerm =
                                input.e(
                                    serialDesc,
                                    0,
                                    Term.Serializer,
                                    mTerm
                                ) as Term?
                        }
                        1 -> {
                            mValue =
                                input.e(
                                    serialDesc,
                                    1,
                                    b0_2.a,
                                    mValue
                                ) as Double?
                        }
                        else -> throw jo.b0_2(
                            i
                        )
                    }
                    i = input.k(serialDesc)
                }
            }

            // Called on both paths after the last element has been read.
            input.b(serialDesc)
            return SubjectTarget(
                mTerm,
                mValue
            )
        }

        override fun serialize(encoder: j_2, value: SubjectTarget) {
            encode(
                encoder,
                value
            )
        }

        fun encode(encoder: j_2, value: SubjectTarget) {
            val _output = encoder.c(descriptor)
            writeSelf(
                value,
                _output,
                descriptor
            )
            _output.b(descriptor)
        }

        override fun typeParametersSerializers(): Array<b_2> {
            return m0_2.a(
                this
            )
        }
    }
}
