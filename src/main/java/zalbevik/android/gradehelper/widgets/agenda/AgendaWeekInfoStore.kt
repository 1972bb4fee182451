/*
 * Persists AgendaWeekInfo as JSON in a DataStore file and serves it to Glance as widget state.
 * Glance calls getDataStore, which returns the process-wide store from the Context delegate, and
 * that store reads and writes through the nested serializer. Every fileKey maps to the same single
 * file, and getLocation repeats the delegate's file name, so the two must stay equal.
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

object AgendaWeekInfoStore : GlanceStateDefinition<AgendaWeekInfo> {
    private val Context.datastore by dataStore(
        fileName = "agendaWeekInfo",
        serializer = AgendaWeekInfoSerializer,
    )

    override suspend fun getDataStore(
        context: Context,
        fileKey: String,
    ): DataStore<AgendaWeekInfo> = context.datastore

    override fun getLocation(
        context: Context,
        fileKey: String,
    ): File = context.dataStoreFile("agendaWeekInfo")

    object AgendaWeekInfoSerializer : Serializer<AgendaWeekInfo> {
        // DataStore returns this when no file exists yet, so a new widget shows this message
        // rather than Loading.
        override val defaultValue: AgendaWeekInfo.Unavailable = AgendaWeekInfo.Unavailable("no place found")

        override suspend fun writeTo(
            t: AgendaWeekInfo,
            output: OutputStream,
        ) {
            output.use { outputStream ->
                val encodedData = Json.encodeToString(AgendaWeekInfo.serializer(), t)
                outputStream.write(encodedData.encodeToByteArray())
            }
        }

        override suspend fun readFrom(input: InputStream): AgendaWeekInfo {
            try {
                return Json.decodeFromString(
                    AgendaWeekInfo.serializer(),
                    input.readBytes().decodeToString(),
                )
            } catch (e: SerializationException) {
                // DataStore treats CorruptionException as unreadable file contents rather than as
                // a generic read failure.
                throw CorruptionException("Could not read data: ${e.message}")
            }
        }
    }
}
