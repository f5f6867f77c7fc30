// Stand-in for the app's own backend (backend.example/api/v1): an HTTP server on 127.0.0.1 that carries out the app's actions on the Firestore and Realtime Database stand-ins.
package backend

import com.google.firebase.Timestamp
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.database.DatabaseMemoryStore
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.firestore.GeoPoint
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves POST (or PATCH) `/api/v1/<action>` with a JSON or multipart body that carries the
 * caller's ID token as `token`, and GET `/images/<id>` for uploaded images. [start] sets the system
 * property `backend.baseUrl`, which the app's ApiRequest reads in place of its default URL.
 */
object BackendServer {
    private class Failure(val status: Int, message: String) : Exception(message)

    private class Call(val uid: String, val fields: Map<String, String>, val files: Map<String, ByteArray>) {
        fun text(name: String): String = fields[name] ?: throw Failure(400, "missing $name")
        fun optText(name: String): String? = fields[name]?.takeIf { it.isNotEmpty() && it != "null" }
    }

    private var server: HttpServer? = null
    private val images = ConcurrentHashMap<String, ByteArray>()

    /** Chats made by startSearch: chat id to its two members, and who has joined. */
    private val chats = ConcurrentHashMap<String, List<String>>()
    private val joined = ConcurrentHashMap<String, MutableSet<String>>()

    private val db get() = DatabaseMemoryStore.INSTANCE
    private val store get() = FirestoreMemoryStore

    /**
     * Starts the server once and returns its port; later calls return the same port. Each call points
     * backend.baseUrl (one per JVM) at this server, since each Robolectric sandbox has its own.
     */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let {
            System.setProperty("backend.baseUrl", "http://127.0.0.1:${it.address.port}/api/v1/")
            return it.address.port
        }
        val started = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        started.createContext("/api/v1/") { exchange -> handleAction(exchange) }
        started.createContext("/images/") { exchange -> handleImage(exchange) }
        started.executor = Executors.newSingleThreadExecutor { Thread(it, "backend").apply { isDaemon = true } }
        started.start()
        server = started
        System.setProperty("backend.baseUrl", "http://127.0.0.1:${started.address.port}/api/v1/")
        return started.address.port
    }

    private fun baseUrl(): String = "http://127.0.0.1:${server!!.address.port}"

    private fun handleImage(exchange: HttpExchange) {
        val bytes = images[exchange.requestURI.path.substringAfterLast('/')]
        if (exchange.requestMethod != "GET" || bytes == null) {
            reply(exchange, 404, "image/*", ByteArray(0))
        } else {
            reply(exchange, 200, "image/webp", bytes)
        }
    }

    private fun handleAction(exchange: HttpExchange) {
        val answer = try {
            if (exchange.requestMethod != "POST" && exchange.requestMethod != "PATCH") throw Failure(405, "method not allowed")
            val action = exchange.requestURI.path.removePrefix("/api/v1/")
            val (fields, files) = parseBody(exchange)
            val uid = fields["token"]?.let { AuthStandIn.uidForToken(it) } ?: throw Failure(401, "invalid token")
            val call = Call(uid, fields, files)
            synchronized(this) { perform(action, call) }
        } catch (failure: Failure) {
            reply(exchange, failure.status, JSONObject().put("error", failure.message))
            return
        } catch (e: Exception) {
            reply(exchange, 500, JSONObject().put("error", e.toString()))
            return
        }
        reply(exchange, 200, answer)
    }

    private fun perform(action: String, call: Call): JSONObject = when (action) {
        "createAccount" -> createAccount(call)
        "startSearch" -> startSearch(call)
        "joinChat" -> joinChat(call)
        "uploadPhoto" -> uploadPhoto(call)
        "userPhotoLike" -> photoLike(call, true)
        "cancelUserPhotoLike" -> photoLike(call, false)
        "profileLike" -> profileLike(call, superLike = false)
        "sendSuperlike" -> profileLike(call, superLike = true)
        "cancelProfileLike" -> cancelProfileLike(call)
        "deleteUserPhoto" -> deleteUserPhoto(call)
        "uploadMainProfilePhoto" -> uploadMainProfilePhoto(call)
        "deleteMainProfilePhoto" -> deleteMainProfilePhoto(call)
        "changeProfileInformation" -> changeProfileInformation(call)
        "blockUser" -> blockUser(call)
        "reportProfile" -> report(call, null)
        "reportPublication" -> report(call, call.text("publication_id"))
        "deleteAccount" -> deleteAccount(call)
        else -> throw Failure(404, "unknown action $action")
    }

    // --- actions ---

    private fun createAccount(call: Call): JSONObject {
        val path = "users/${call.uid}"
        val created = store.get(path) == null
        if (created) {
            store.set(
                path,
                mapOf(
                    "avatar" to "", "nickname" to "", "information" to "", "birthday" to null, "gender" to "",
                    "country" to "", "city" to "", "isPrivate" to false, "online" to Timestamp.now(),
                    "likes" to 0L, "photos" to 0L, "provider" to call.optText("provider"),
                ),
            )
        }
        return JSONObject().put("uid", call.uid).put("created", created)
    }

    private fun startSearch(call: Call): JSONObject {
        val me = call.uid
        val nickname = call.optText("nickname") ?: ""
        val language = call.text("language")
        val gender = call.text("user_gender")
        val searchGender = call.text("search_gender")
        val latitude = call.optText("latitude")?.toDoubleOrNull()
        val longitude = call.optText("longitude")?.toDoubleOrNull()
        val isPrivate = store.get("users/$me")?.get("isPrivate") == true
        store.set(
            "search/$me",
            mapOf(
                "nickname" to nickname, "language" to language, "gender" to gender, "search_gender" to searchGender,
                "isPrivate" to isPrivate, "geohash" to call.optText("geohash"),
                "location" to if (latitude != null && longitude != null) GeoPoint(latitude, longitude) else null,
                "timestamp" to Timestamp.now(),
            ),
        )
        db.set(listOf("connection", me), null)
        // The earliest waiting user of the same language whose gender and wanted gender fit.
        val partner = store.documents { it.startsWith("search/") && it.count { c -> c == '/' } == 1 }
            .filter { (path, data) ->
                val other = path.substringAfter('/')
                other != me && db.get(listOf("connection", other)) == null && !blocked(me, other) &&
                    data["language"]?.toString() == language && data["gender"]?.toString() == searchGender &&
                    data["search_gender"]?.toString() == gender
            }
            .minByOrNull { (it.second["timestamp"] as? Timestamp)?.seconds ?: 0L }
            ?: return JSONObject().put("status", "waiting")
        val other = partner.first.substringAfter('/')
        val chatId = UUID.randomUUID().toString().replace("-", "")
        chats[chatId] = listOf(me, other)
        joined[chatId] = HashSet()
        store.delete("search/$me")
        store.delete("search/$other")
        db.set(listOf("connection", me), mapOf("id" to chatId, "nickname" to partner.second["nickname"], "user_id" to other))
        db.set(listOf("connection", other), mapOf("id" to chatId, "nickname" to nickname, "user_id" to me))
        return JSONObject().put("status", "connected").put("dialog_id", chatId).put("user_id", other)
    }

    private fun joinChat(call: Call): JSONObject {
        val chatId = call.text("dialog_id")
        val members = chats[chatId] ?: throw Failure(404, "no such dialog")
        if (call.uid !in members) throw Failure(403, "not a member of this dialog")
        joined.getValue(chatId).add(call.uid)
        store.delete("search/${call.uid}")
        return JSONObject().put("dialog_id", chatId).put("interlocutor_id", members.first { it != call.uid })
    }

    private fun uploadPhoto(call: Call): JSONObject {
        val url = keepImage(call)
        val photoId = UUID.randomUUID().toString().replace("-", "").substring(0, 20)
        val latitude = call.optText("latitude")?.toDoubleOrNull()
        val longitude = call.optText("longitude")?.toDoubleOrNull()
        val user = store.get("users/${call.uid}")
        store.set(
            "users/${call.uid}/photos/$photoId",
            mapOf(
                "creator" to call.uid, "caption" to (call.optText("caption") ?: ""), "url" to url, "likes" to 0L,
                "timestamp" to Timestamp.now(), "is_public" to (user?.get("isPrivate") != true),
                "location" to if (latitude != null && longitude != null) GeoPoint(latitude, longitude) else null,
            ),
        )
        if (user != null) store.update("users/${call.uid}", mapOf("photos" to countPhotos(call.uid)))
        return JSONObject().put("photo_id", photoId).put("url", url)
    }

    private fun photoLike(call: Call, like: Boolean): JSONObject {
        val photo = "users/${call.text("profile_id")}/photos/${call.text("photo_id")}"
        store.get(photo) ?: throw Failure(404, "no such photo")
        val likePath = "$photo/likes/${call.uid}"
        if (like && store.get(likePath) == null) store.set(likePath, mapOf("timestamp" to Timestamp.now()))
        if (!like) store.delete(likePath)
        val likes = store.documents { it.startsWith("$photo/likes/") }.size.toLong()
        store.update(photo, mapOf("likes" to likes))
        return JSONObject().put("liked", like).put("likes", likes)
    }

    private fun profileLike(call: Call, superLike: Boolean): JSONObject {
        val profileId = call.text("profile_id")
        if (profileId == call.uid) throw Failure(400, "cannot like one's own profile")
        store.get("users/$profileId") ?: throw Failure(404, "no such profile")
        if (blocked(call.uid, profileId)) throw Failure(403, "blocked")
        val likePath = "users/$profileId/likes/${call.uid}"
        val theirLike = "users/${call.uid}/likes/$profileId"
        val matched = store.get(theirLike) != null
        val wasSuper = store.get(likePath)?.get("is_super_like") == true
        store.set(
            likePath,
            mapOf("is_super_like" to (superLike || wasSuper), "is_matched_like" to matched, "timestamp" to Timestamp.now()),
        )
        if (matched) store.update(theirLike, mapOf("is_matched_like" to true))
        store.update("users/$profileId", mapOf("likes" to countLikes(profileId)))
        return JSONObject().put("matched", matched).put("super_like", superLike || wasSuper)
    }

    private fun cancelProfileLike(call: Call): JSONObject {
        val profileId = call.text("profile_id")
        val likePath = "users/$profileId/likes/${call.uid}"
        store.get(likePath) ?: throw Failure(404, "no like to cancel")
        store.delete(likePath)
        store.update("users/${call.uid}/likes/$profileId", mapOf("is_matched_like" to false))
        store.update("users/$profileId", mapOf("likes" to countLikes(profileId)))
        return JSONObject().put("liked", false)
    }

    private fun deleteUserPhoto(call: Call): JSONObject {
        val photo = "users/${call.uid}/photos/${call.text("photo_id")}"
        val data = store.get(photo) ?: throw Failure(404, "no such photo")
        dropImage(data["url"])
        store.documents { it == photo || it.startsWith("$photo/") }.forEach { store.delete(it.first) }
        store.update("users/${call.uid}", mapOf("photos" to countPhotos(call.uid)))
        return JSONObject().put("photo_id", call.text("photo_id"))
    }

    private fun uploadMainProfilePhoto(call: Call): JSONObject {
        val user = store.get("users/${call.uid}") ?: throw Failure(404, "no such profile")
        val url = keepImage(call)
        dropImage(user["avatar"])
        store.update("users/${call.uid}", mapOf("avatar" to url))
        return JSONObject().put("url", url)
    }

    private fun deleteMainProfilePhoto(call: Call): JSONObject {
        val user = store.get("users/${call.uid}") ?: throw Failure(404, "no such profile")
        dropImage(user["avatar"])
        store.update("users/${call.uid}", mapOf("avatar" to ""))
        return JSONObject().put("url", "")
    }

    private fun changeProfileInformation(call: Call): JSONObject {
        store.get("users/${call.uid}") ?: throw Failure(404, "no such profile")
        val nickname = call.text("nickname").trim()
        if (nickname.isEmpty() || nickname.length > 64) throw Failure(400, "bad nickname")
        val birthday = call.optText("birthday")?.let { Timestamp(Date(it.toLongOrNull() ?: throw Failure(400, "bad birthday"))) }
        store.update(
            "users/${call.uid}",
            mapOf(
                "nickname" to nickname, "information" to (call.optText("information") ?: ""), "birthday" to birthday,
                "gender" to (call.optText("gender") ?: ""), "country" to (call.optText("country") ?: ""),
                "city" to (call.optText("city") ?: ""),
            ),
        )
        return JSONObject().put("uid", call.uid)
    }

    private fun blockUser(call: Call): JSONObject {
        val profileId = call.text("profile_id")
        if (profileId == call.uid) throw Failure(400, "cannot block oneself")
        store.set("users/${call.uid}/black_list/$profileId", mapOf("timestamp" to Timestamp.now()))
        return JSONObject().put("blocked", profileId)
    }

    private fun report(call: Call, publicationId: String?): JSONObject {
        val profileId = call.text("profile_id")
        if (publicationId != null && store.get("users/$profileId/photos/$publicationId") == null) {
            throw Failure(404, "no such publication")
        }
        val reportId = UUID.randomUUID().toString().replace("-", "")
        store.set(
            "reports/$reportId",
            mapOf(
                "reporter" to call.uid, "profile_id" to profileId, "publication_type" to call.optText("publication_type"),
                "publication_id" to publicationId, "timestamp" to Timestamp.now(),
            ),
        )
        return JSONObject().put("report_id", reportId)
    }

    private fun deleteAccount(call: Call): JSONObject {
        val uid = call.uid
        store.get("users/$uid")?.let { dropImage(it["avatar"]) }
        store.documents { it.startsWith("users/$uid/photos/") }.forEach { dropImage(it.second["url"]) }
        store.documents { it == "users/$uid" || it.startsWith("users/$uid/") || it == "search/$uid" }
            .forEach { store.delete(it.first) }
        // Likes and blocks this user left on others go too, and the counts follow.
        val left = store.documents { it.endsWith("/likes/$uid") || it.endsWith("/black_list/$uid") }
        left.forEach { store.delete(it.first) }
        left.map { it.first.substringBeforeLast("/likes/$uid", "") }.filter { it.isNotEmpty() }.distinct().forEach { parent ->
            val likes = store.documents { it.startsWith("$parent/likes/") }.size.toLong()
            store.update(parent, mapOf("likes" to likes))
        }
        db.set(listOf("connection", uid), null)
        AuthStandIn.accounts.removeAll { it.uid == uid }
        return JSONObject().put("uid", uid)
    }

    // --- helpers ---

    private fun blocked(a: String, b: String): Boolean =
        store.get("users/$a/black_list/$b") != null || store.get("users/$b/black_list/$a") != null

    private fun countLikes(uid: String): Long =
        store.documents { it.startsWith("users/$uid/likes/") && it.count { c -> c == '/' } == 3 }.size.toLong()

    private fun countPhotos(uid: String): Long =
        store.documents { it.startsWith("users/$uid/photos/") && it.count { c -> c == '/' } == 3 }.size.toLong()

    private fun keepImage(call: Call): String {
        val bytes = call.files["image"]?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "missing image")
        val id = UUID.randomUUID().toString()
        images[id] = bytes
        return "${baseUrl()}/images/$id"
    }

    private fun dropImage(url: Any?) {
        val text = url as? String ?: return
        if (text.startsWith("${baseUrl()}/images/")) images.remove(text.substringAfterLast('/'))
    }

    /** The body's fields as text (JSON values or multipart parts) and its file parts as bytes. */
    private fun parseBody(exchange: HttpExchange): Pair<Map<String, String>, Map<String, ByteArray>> {
        val bytes = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (contentType.startsWith("multipart/")) {
            val boundary = contentType.substringAfter("boundary=", "").trim('"')
            if (boundary.isEmpty()) throw Failure(400, "multipart body without boundary")
            return parseMultipart(bytes, boundary)
        }
        val json = try {
            if (bytes.isEmpty()) JSONObject() else JSONObject(String(bytes, Charsets.UTF_8))
        } catch (_: JSONException) {
            throw Failure(400, "body is not JSON")
        }
        val fields = HashMap<String, String>()
        for (key in json.keys()) fields[key] = json.get(key).toString()
        return fields to emptyMap()
    }

    private fun parseMultipart(body: ByteArray, boundary: String): Pair<Map<String, String>, Map<String, ByteArray>> {
        val fields = HashMap<String, String>()
        val files = HashMap<String, ByteArray>()
        val delimiter = "--$boundary".toByteArray()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val partStart = start + delimiter.size
            if (partStart + 2 <= body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) break
            val part = body.copyOfRange(partStart + 2, next - 2) // past the CRLF after the delimiter, before the one ending the part
            val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            if (headerEnd >= 0) {
                val headers = String(part, 0, headerEnd, Charsets.UTF_8)
                val content = part.copyOfRange(headerEnd + 4, part.size)
                val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                if (name != null) {
                    if (headers.contains("filename=")) files[name] = content else fields[name] = String(content, Charsets.UTF_8)
                }
            }
            start = next
        }
        return fields to files
    }

    private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - target.size) {
            for (j in target.indices) if (data[i + j] != target[j]) continue@outer
            return i
        }
        return -1
    }

    private fun reply(exchange: HttpExchange, status: Int, json: JSONObject) =
        reply(exchange, status, "application/json; charset=utf-8", json.toString().toByteArray())

    private fun reply(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }
}
