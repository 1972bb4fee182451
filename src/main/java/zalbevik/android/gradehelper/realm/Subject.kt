/*
 * Models a subject with its planner, terms, teachers and per-key targets plus display details,
 * usable with kotlinx serialization and as an Android Parcelable. The copy constructor builds new
 * collection containers, so adding or removing items on the copy leaves the source's collections
 * untouched, while the items themselves and the planner stay shared. writeToParcel puts each
 * nullable nested part behind a presence flag and each list or map behind a size, and CREATOR must
 * read the fields back in exactly that sequence.
 */
package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

@Serializable
open class Subject(
    var id: String,
    var planner: Planner?,
    var terms: List<Term>?,
    var teachers: List<Teacher>?,
    var targets: Map<Long, SubjectTarget>?,
    val name: String,
    val color: Int,
    val room: String?,
    val note: String?,

    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?
) : Parcelable {

    /**
     * toMutableList and toMutableMap create new containers holding the same elements; a null
     * collection stays null through the safe call.
     */
    constructor(subject: Subject) : this(
        id = subject.id,
        planner = subject.planner,
        terms = subject.terms?.toMutableList(),
        teachers = subject.teachers?.toMutableList(),
        targets = subject.targets?.toMutableMap(),
        name = subject.name,
        color = subject.color,
        room = subject.room,
        note = subject.note,
        createdOn = subject.createdOn
    )

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a flag: 0 for null, 1 when a value follows
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(this@Subject.id)
            if (this@Subject.planner == null) writeInt(0)
            else {
                writeInt(1)
                this@Subject.planner!!.writeToParcel(dest, flags)
            }
            if (this@Subject.terms == null) writeInt(0)
            else {
                writeInt(1)

                // The size goes before the items so the reader knows how many Term records follow;
                // an empty list writes flag 1 then size 0, which reads back as an empty list
                // rather than null.
                val size = this@Subject.terms!!.size
                writeInt(size)
                this@Subject.terms!!.forEach { it.writeToParcel(dest, flags) }
            }
            if (this@Subject.teachers == null) writeInt(0)
            else {
                writeInt(1)

                val size = this@Subject.teachers!!.size
                writeInt(size)
                this@Subject.teachers!!.forEach { it.writeToParcel(dest, flags) }
            }
            if (this@Subject.targets == null) writeInt(0)
            else {
                writeInt(1)

                val size = this@Subject.targets!!.size
                writeInt(size)
                // Each entry is written as its Long key followed by the target's own fields, in
                // the map's iteration order.
                this@Subject.targets!!.forEach {
                    writeLong(it.key)
                    it.value.writeToParcel(dest, flags)
                }
            }
            writeString(this@Subject.name)
            writeInt(this@Subject.color)
            // room and note are written without a flag because writeString records a null itself
            // and readString returns it.
            writeString(this@Subject.room)
            writeString(this@Subject.note)
            writeSerializable(this@Subject.createdOn)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Subject> {
            override fun createFromParcel(dest: Parcel): Subject {
                return Subject(
                    id = dest.readString()!!,
                    planner = dest.run {
                        // Each flag is read before its payload; a 0 yields null and consumes
                        // nothing more, keeping the following reads aligned.
                        if (readInt() == 0) null
                        else Planner.CREATOR.createFromParcel(dest)
                    },
                    terms = dest.run {
                        if (readInt() == 0) null
                        else List(readInt()) {
                            Term.CREATOR.createFromParcel(dest)
                        }
                    },
                    teachers = dest.run {
                        if (readInt() == 0) null
                        else List(readInt()) {
                            Teacher.CREATOR.createFromParcel(dest)
                        }
                    },
                    targets = dest.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            // LinkedHashMap keeps entries in the order they were written, with
                            // size as the initial capacity; for example, a map written with keys 3
                            // then 7 reads back with 3 then 7.
                            LinkedHashMap<Long, SubjectTarget>(size).apply {
                                repeat(size) {
                                    put(
                                        readLong(),
                                        SubjectTarget.CREATOR.createFromParcel(dest)
                                    )
                                }
                            }
                        }
                    },
                    name = dest.readString()!!,
                    color = dest.readInt(),
                    room = dest.readString(),
                    note = dest.readString(),
                    createdOn = dest.readSerializable() as LocalDateTime?,
                )
            }

            override fun newArray(size: Int): Array<Subject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
