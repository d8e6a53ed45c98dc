// Stand-in for the app's backend (not a library stand-in): a small in-process HTTP server on a
// loopback port, written from the app's requests and models. It answers the paths of
// Network/APIs.kt under /api/ (SaveDamageSignature also under /MobileService/) with the models'
// JSON keys, working on an in-memory store seeded from server/data.json (Store.kt). Beside it:
// the Onfido REST calls (/onfido/v2/), the S3 object store (/s3/<bucket>/<key>), the uploaded files
// whose URLs GetCustomer hands out (/files/<id>, loaded by the profile screen) and the published
// app version (/version).
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object BackendServer {
    /** The published app version the update check reads. reset() sets it back to "1.54". */
    @Volatile
    var publishedVersion = "1.54"

    /** The store every request works on; reset() reseeds it from data.json. */
    @Volatile
    var store = Store()

    private var http: HttpServer? = null

    /** Base address, e.g. http://127.0.0.1:40123 (no trailing slash); set by start(). */
    var baseAddress = ""
        private set

    /** Starts on 127.0.0.1 (on a free port) and returns the base address. */
    @Synchronized
    fun start(): String {
        http?.let { return baseAddress }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        s.start()
        http = s
        baseAddress = "http://127.0.0.1:${s.address.port}"
        store.baseAddress = baseAddress
        return baseAddress
    }

    /** Reseeds the store from data.json and sets the published version back to "1.54". */
    @Synchronized
    fun reset() {
        store = Store().also { it.baseAddress = baseAddress }
        publishedVersion = "1.54"
    }

    private val gson = GsonBuilder().serializeNulls().create()

    private fun handle(ex: HttpExchange) {
        try {
            val path = URLDecoder.decode(ex.requestURI.rawPath, "UTF-8").trim()
            val query = parseQuery(ex.requestURI.rawQuery)
            val body = ex.requestBody.readBytes()
            val method = ex.requestMethod.uppercase()
            when {
                path == "/version" -> sendBytes(ex, 200, publishedVersion.toByteArray(), "text/plain")
                path.startsWith("/s3/") -> s3(ex, method, path.removePrefix("/s3/"), body)
                path.startsWith("/files/") -> {
                    val bytes = store.files[path.removePrefix("/files/").toIntOrNull()]
                    if (bytes == null) send(ex, 404, null) else sendBytes(ex, 200, bytes, "application/octet-stream")
                }
                path.startsWith("/onfido/v2/") -> onfido(method, path.removePrefix("/onfido/v2/"), parse(body))
                    ?.let { send(ex, 200, it) } ?: send(ex, 404, jsonOf("error" to "not found"))
                path.startsWith("/api/") || path.startsWith("/MobileService/") -> {
                    val route = path.substringAfter('/', "").substringAfter('/').lowercase()
                    val answer = synchronized(store) {
                        store.api(route, query, if (route.startsWith("uploader/")) null else parse(body), body, ex.requestHeaders.getFirst("Content-Type"))
                    }
                    if (answer == null) send(ex, 404, jsonOf("Message" to "No route for $path")) else send(ex, 200, answer)
                }
                else -> send(ex, 404, jsonOf("Message" to "No route for $path"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try { send(ex, 500, jsonOf("Message" to e.toString())) } catch (_: Exception) {}
        } finally {
            ex.close()
        }
    }

    private fun onfido(method: String, route: String, body: JsonObject): JsonElement? = synchronized(store) {
        val parts = route.trim('/').split('/')
        when {
            method == "POST" && parts == listOf("applicants") -> store.createApplicant(body)
            method == "POST" && parts.size == 3 && parts[0] == "applicants" && parts[2] == "checks" -> store.createCheck(parts[1], body)
            else -> null
        }
    }

    private fun s3(ex: HttpExchange, method: String, key: String, body: ByteArray) {
        if (method != "PUT") return send(ex, 405, null)
        store.objects[key] = body
        send(ex, 200, null)
    }

    private fun parse(body: ByteArray): JsonObject {
        if (body.isEmpty()) return JsonObject()
        val e = JsonParser.parseString(String(body, Charsets.UTF_8))
        return if (e.isJsonObject) e.asJsonObject else JsonObject()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            val v = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            k.lowercase() to v
        } ?: emptyMap()

    private fun send(ex: HttpExchange, code: Int, json: JsonElement?) {
        if (json == null) {
            ex.sendResponseHeaders(code, -1)
            return
        }
        sendBytes(ex, code, gson.toJson(json).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
    }

    private fun sendBytes(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}
