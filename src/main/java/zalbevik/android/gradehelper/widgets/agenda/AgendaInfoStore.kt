/*
 * Stores the agenda widget state for Glance as JSON in one DataStore file. Glance asks
 * getDataStore for the store and getLocation for its file, and both ignore fileKey, so every
 * widget reads and updates the same AgendaInfo. The nested serializer turns AgendaInfo into JSON
 * text and back; when no file exists yet, DataStore serves its Unavailable default.
 */
package zalbevik.android.gradehelper.widgets.agenda

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import androidx.datastore.dataStoreFile
import androidx.glance.state.GlanceStateDefinition
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object AgendaInfoStore : GlanceStateDefinition<AgendaInfo> {

    /**
     * The delegate keeps one instance per process, and its fileName must equal the name used in
     * getLocation so both point at the same file.
     */
    private val Context.datastore: DataStore<AgendaInfo> by dataStore(
        fileName = "agendaInfo",
        serializer = AgendaInfoSerializer,
    )

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<AgendaInfo> {
        return context.datastore
    }

    // All widgets share a single file, regardless of the requested key
    override fun getLocation(context: Context, fileKey: String): File {
        return context.dataStoreFile("agendaInfo")
    }

    object AgendaInfoSerializer : Serializer<AgendaInfo> {

        private val unavailableDefault =
            AgendaInfo.Unavailable("no place found")

        override val defaultValue: AgendaInfo.Unavailable
            get() = unavailableDefault

        override suspend fun readFrom(input: InputStream): AgendaInfo {
            try {
                // The whole stream is read as text before parsing; malformed JSON becomes a
                // CorruptionException, so DataStore sees it as corrupt data.
                return Json.decodeFromString(
                    deserializer = AgendaInfo.serializer(),
                    string = input.readBytes().decodeToString(),
                )
            } catch (serialization: SerializationException) {
                throw CorruptionException("Could not read data: ${serialization.message}")
            }
        }

        override suspend fun writeTo(t: AgendaInfo, output: OutputStream) {
            output.use {
                // The sealed hierarchy is written with a type discriminator, so renaming a
                // subclass stops older files from decoding.
                it.write(
                    Json.encodeToString(
                        serializer = AgendaInfo.serializer(),
                        value = t,
                    ).encodeToByteArray()
                )
            }
        }

    }

}
