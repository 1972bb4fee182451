/*
 * Converts planners between the local Planner model, Firestore documents, and serialized or
 * parcelled forms. Id, name and createdOn pass to and from Planner, while roles exist only here.
 * toMap gives the fields to write, and fromSnapshot rebuilds an instance from a read document,
 * with createdOn kept as ISO text.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.Planner
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

@Serializable
@Parcelize
data class FirestorePlanner(
    val id: String = "",
    val name: String = "",
    @Serializable(with = LocalDateTimeSerializer::class) val createdOn: LocalDateTime? = null,
    val roles: Map<String, Map<String, String>>? = null,
) : Parcelable {
    constructor(planner: Planner, roles: Map<String, Map<String, String>>? = null) : this (
        planner.id,
        planner.name,
        planner.createdOn,
        roles
    )

    fun toPlanner() = Planner(
        id, name, createdOn
    )

    /**
     * Id is omitted because fromSnapshot takes it from the document id; a null createdOn or roles
     * is left out rather than written as null.
     */
    fun toMap(): Map<String, Any> {
        return buildMap<String, Any> {
            put("name", name)
            createdOn?.also {
                put("createdOn", it.toString())
            }
            roles?.also {
                put("roles", it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun childSerializer(): kotlinx.serialization.KSerializer<Map<String, Map<String, String>>> = kotlinx.serialization.serializer()

        fun fromSnapshot(doc: DocumentSnapshot): FirestorePlanner? {
            var createdOn: LocalDateTime? = null
            // A missing or unparsable createdOn becomes null rather than failing the read.
            try {
                createdOn = LocalDateTime.parse(doc.getString("createdOn"))
            } catch (_: Exception) {
            }

            // A document with no string name yields null for the whole planner.
            return FirestorePlanner(
                id = doc.id,
                name = doc.getString("name") ?: return null,
                createdOn = createdOn,
                roles = parseRoles(doc["roles"])
            )
        }

        // Keeps only string role keys whose values are maps, and only their string-to-string entries
        private fun parseRoles(data: Any?): Map<String,Map<String,String>> {
            // Absent or non-map roles become an empty map, never null.
            if (data !is Map<*,*>) return emptyMap()

            val roles = mutableMapOf<String,Map<String,String>>()
            data.forEach { (role, users) ->
                if (role !is String)  return@forEach
                if (users !is Map<*,*>)  return@forEach
                // For example, {admin: {u1: owner, u2: 5}} becomes {admin: {u1: owner}}.
                roles[role] = users.mapNotNull {
                    if (it.key is String && it.value is String) {
                        (it.key as String) to (it.value as String)
                    }
                    else null
                }.toMap()
            }

            return roles
        }
    }
}
