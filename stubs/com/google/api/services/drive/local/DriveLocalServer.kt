// Stand-in for Google Drive's server (the REST API v3 at www.googleapis.com), which can't be
// reached here. A small HTTP server on loopback answering the calls the backup code makes with the
// served Drive client: files.create (folders, and files sent as a resumable upload), files.list
// (by parent and MIME type, in the "drive" or "appDataFolder" space), files.get with alt=media and
// files.delete. It keeps the files it is sent in memory for the life of the process. The app's
// Drive client reaches it when the setting "pref_drive_root_url" holds its rootUrl.
package com.google.api.services.drive.local

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream

class DriveLocalServer private constructor(private val server: HttpServer) {

    private class StoredFile(
        val id: String, val name: String?, val mimeType: String?, val parents: List<String>,
        val space: String, val modifiedTime: String, var content: ByteArray = ByteArray(0)
    )

    private val files = LinkedHashMap<String, StoredFile>()
    private val pendingUploads = HashMap<String, Map<*, *>>()
    private val ids = AtomicInteger()
    private val gson = Gson()

    val rootUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun fileNames(): List<String?> = synchronized(files) { files.values.map { it.name } }

    fun stop() = server.stop(0)

    /**
     * No Authorization header is checked, where Drive's API answers 401 to a missing or invalid
     * OAuth token.
     */
    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val query = parseQuery(ex.requestURI.rawQuery)
            val gzip = ex.requestHeaders.getFirst("Content-Encoding") == "gzip"
            val body = (if (gzip) GZIPInputStream(ex.requestBody) else ex.requestBody).readBytes()
            synchronized(files) {
                when {
                    path == "/upload/drive/v3/files" && ex.requestMethod == "POST" -> startUpload(ex, body)
                    path.startsWith("/upload/session/") -> finishUpload(ex, path.removePrefix("/upload/session/"), body)
                    path == "/drive/v3/files" && ex.requestMethod == "POST" ->
                        json(ex, 200, describe(store(gson.fromJson(String(body), Map::class.java), ByteArray(0))))
                    path == "/drive/v3/files" && ex.requestMethod == "GET" -> list(ex, query)
                    path.startsWith("/drive/v3/files/") -> single(ex, path.removePrefix("/drive/v3/files/"), query)
                    else -> json(ex, 404, mapOf("error" to mapOf("code" to 404, "message" to "Not found")))
                }
            }
        } catch (e: Exception) {
            json(ex, 500, mapOf("error" to mapOf("code" to 500, "message" to e.toString())))
        } finally {
            ex.close()
        }
    }

    private fun store(meta: Map<*, *>, content: ByteArray): StoredFile {
        @Suppress("UNCHECKED_CAST")
        val parents = (meta["parents"] as? List<String>) ?: emptyList()
        val space = if ("appDataFolder" in parents) "appDataFolder" else "drive"
        val file = StoredFile(
            "f" + ids.incrementAndGet(), meta["name"] as? String, meta["mimeType"] as? String,
            parents, space, Instant.now().toString(), content
        )
        files[file.id] = file
        return file
    }

    private fun describe(f: StoredFile) = mapOf(
        "kind" to "drive#file", "id" to f.id, "name" to f.name, "mimeType" to f.mimeType,
        "parents" to f.parents, "modifiedTime" to f.modifiedTime
    )

    private fun startUpload(ex: HttpExchange, body: ByteArray) {
        val session = "u" + ids.incrementAndGet()
        pendingUploads[session] = gson.fromJson(String(body).ifEmpty { "{}" }, Map::class.java)
        ex.responseHeaders.add("Location", rootUrl + "upload/session/" + session)
        ex.sendResponseHeaders(200, -1)
    }

    /**
     * One request to the session stores its body as the whole file, where Drive also takes a file
     * in chunks and answers 308 until the last one.
     */
    private fun finishUpload(ex: HttpExchange, session: String, body: ByteArray) {
        val meta = pendingUploads.remove(session)
            ?: return json(ex, 404, mapOf("error" to mapOf("code" to 404, "message" to "No upload")))
        json(ex, 200, describe(store(meta, body)))
    }

    /**
     * Only one parent clause and one mimeType equality are read from q and any other clause is
     * ignored, where Drive applies the whole query.
     */
    private fun list(ex: HttpExchange, query: Map<String, String>) {
        val q = query["q"].orEmpty()
        val parent = Regex("'([^']*)' in parents").find(q)?.groupValues?.get(1)
        val mime = Regex("mimeType = '([^']*)'").find(q)?.groupValues?.get(1)
        val space = query["spaces"] ?: "drive"
        val found = files.values.filter {
            it.space == space && (parent == null || parent in it.parents) && (mime == null || it.mimeType == mime)
        }
        json(ex, 200, mapOf("kind" to "drive#fileList", "files" to found.map { describe(it) }))
    }

    private fun single(ex: HttpExchange, id: String, query: Map<String, String>) {
        val file = files[id] ?: return json(ex, 404, mapOf("error" to mapOf("code" to 404, "message" to "File not found: $id")))
        when {
            ex.requestMethod == "DELETE" -> {
                // Only this entry goes, even for a folder, where Drive's delete also removes the
                // files a deleted folder holds.
                files.remove(id)
                ex.sendResponseHeaders(204, -1)
            }
            query["alt"] == "media" -> {
                val size = file.content.size
                ex.responseHeaders.add("Content-Type", "application/octet-stream")
                // A non-empty file goes out whole as 206 whatever Range was asked for, where Drive
                // answers 200 without a Range header and sends just the requested range with one.
                if (size > 0) {
                    ex.responseHeaders.add("Content-Range", "bytes 0-${size - 1}/$size")
                    ex.sendResponseHeaders(206, size.toLong())
                    ex.responseBody.write(file.content)
                } else {
                    ex.sendResponseHeaders(200, -1)
                }
            }
            else -> json(ex, 200, describe(file))
        }
    }

    private fun json(ex: HttpExchange, code: Int, value: Any) {
        val bytes = gson.toJson(value).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }

    companion object {
        /** Starts a server on a free loopback port. */
        fun start(): DriveLocalServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val drive = DriveLocalServer(http)
            http.createContext("/") { drive.handle(it) }
            http.start()
            return drive
        }
    }
}
