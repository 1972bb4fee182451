/*
 * Stores the widget's upcoming-class state as JSON in one DataStore file and hands that store to
 * Glance through the state definition. The nested serializer turns the sealed type into UTF-8 text
 * and back. When no file exists yet, DataStore falls back to the serializer's unavailable default.
 */
package zalbevik.android.gradehelper.widgets.upcoming

import android.content.Context

import java.io.File
import java.io.InputStream
import java.io.OutputStream

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import androidx.datastore.dataStoreFile
import androidx.glance.state.GlanceStateDefinition

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object TimetableUpcomingClassInfoStorage : GlanceStateDefinition<TimetableUpcomingClassInfo> {

    private val Context.datastore: DataStore<TimetableUpcomingClassInfo> by dataStore(
        fileName = "timetableUpcomingClassInfo",
        serializer = TimetableUpcomingClassInfoSerializer
    )

    /**
     * fileKey is ignored, so every widget instance reads and writes the same shared state.
     */
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<TimetableUpcomingClassInfo> {
        return context.datastore
    }

    /**
     * This must match the delegate's file name so that Glance's location points at the file that
     * is actually written.
     */
    override fun getLocation(context: Context, fileKey: String): File {
        return context.dataStoreFile("timetableUpcomingClassInfo")
    }

    object TimetableUpcomingClassInfoSerializer : Serializer<TimetableUpcomingClassInfo> {
        override val defaultValue: TimetableUpcomingClassInfo.Unavailable =
            TimetableUpcomingClassInfo.Unavailable("no place found")

        override suspend fun readFrom(input: InputStream): TimetableUpcomingClassInfo {
            try {
                return Json.decodeFromString(
                    TimetableUpcomingClassInfo.serializer(),
                    input.readBytes().decodeToString()
                )
            } catch (e: SerializationException) {
                // Wrapping the error lets DataStore treat malformed JSON as corrupt data rather
                // than as an ordinary I/O failure.
                throw CorruptionException("Could not read data: ${e.message}")
            }
        }

        override suspend fun writeTo(t: TimetableUpcomingClassInfo, output: OutputStream) {
            output.use { out ->
                out.write(Json.encodeToString(TimetableUpcomingClassInfo.serializer(), t).encodeToByteArray())
            }
        }
    }
}
