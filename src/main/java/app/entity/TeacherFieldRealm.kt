/*
 * Persists one TeacherField, storing its type enum as an Int code and turning it back with
 * TeacherField.Type.fromCode when read.
 */
package app.entity

import zalbevik.android.gradehelper.realm.TeacherField
import io.realm.RealmObject

open class TeacherFieldRealm() : RealmObject() {
    /**
     * Objects made with the no-argument constructor start with the NOT_SPECIFIED code.
     */
    private var fieldType: Int = TeacherField.Type.NOT_SPECIFIED.code
    private var fieldValue: String? = ""

    constructor(teacherField: TeacherField) : this() {
        this.fieldType = teacherField.type.code
        this.fieldValue = teacherField.value
    }

    fun toTeacherField(): TeacherField {
        return TeacherField(
            getFieldTypeEnum(),
            getFieldValue() ?: ""
        )
    }

    fun getFieldValue(): String? = fieldValue
    fun getFieldType(): Int = fieldType

    fun getFieldTypeEnum(): TeacherField.Type {
        return TeacherField.Type.fromCode(getFieldType())
    }

    fun setFieldType(f: Int) { fieldType = f }
    fun setFieldValue(f: String?) { fieldValue = f }

    fun setFieldTypeEnum(t: TeacherField.Type) {
        fieldType = t.code
    }

    companion object
}
