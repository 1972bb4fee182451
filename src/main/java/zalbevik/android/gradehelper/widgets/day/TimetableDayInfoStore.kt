/*
 * Persists the day widget's state as JSON through a Jetpack DataStore that Glance uses as the
 * widget's state definition. Glance calls getDataStore to read and update state and getLocation to
 * find the backing file. Both point at the same "timetableDayInfo" file. The nested serializer
 * turns the sealed state into JSON text and back.
 */
package zalbevik.android.gradehelper.widgets.day

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import androidx.datastore.dataStoreFile
import androidx.glance.state.GlanceStateDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Glance state definition that keeps the widget's [TimetableDayInfo] in a JSON-backed DataStore.
 */
object TimetableDayInfoStore : GlanceStateDefinition<TimetableDayInfo> {

    /**
     * The delegate keeps one DataStore per process for this file, since DataStore must not have
     * two instances on the same file.
     */
    private val Context.datastore by dataStore("timetableDayInfo", TimetableDayInfoStoreSerializer)

    /**
     * fileKey is ignored, so every widget instance reads and writes this one shared store.
     */
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<TimetableDayInfo> {
        return context.datastore
    }

    /**
     * Matches the delegate's file name, so this is the file that the store above writes.
     */
    override fun getLocation(context: Context, fileKey: String): File {
        return context.dataStoreFile("timetableDayInfo")
    }

    object TimetableDayInfoStoreSerializer : Serializer<TimetableDayInfo> {

        /**
         * Returned when no file exists yet, so a widget with nothing saved shows this message.
         */
        override val defaultValue = TimetableDayInfo.Unavailable("no place found")

        override suspend fun readFrom(input: InputStream): TimetableDayInfo {
            return try {
                // The sealed-class serializer writes a type discriminator, which lets decoding
                // pick Loading, Unavailable or Available.
                Json.decodeFromString(
                    deserializer = TimetableDayInfo.serializer(),
                    string = input.readBytes().decodeToString()
                )
            } catch (e: SerializationException) {
                // Rethrown as CorruptionException so DataStore treats it as unreadable stored
                // data, not as a generic I/O failure.
                throw CorruptionException("Could not read data: ${e.message}")
            }
        }

        override suspend fun writeTo(t: TimetableDayInfo, output: OutputStream) {
            // Writes the whole JSON as UTF-8 bytes in one call, then closes the stream.
            output.use { stream ->
                stream.write(
                    Json.encodeToString(
                        serializer = TimetableDayInfo.serializer(),
                        value = t
                    ).encodeToByteArray()
                )
            }
        }
    }
}
