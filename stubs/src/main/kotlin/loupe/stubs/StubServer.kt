// Stand-in for the servers the Loupe app talks to and which can't be had here: one in-memory HTTP server on the JDK's
// com.sun.net.httpserver that answers the app's web API (StubApi.kt), the Auth0 passwordless SMS sign-in service and
// the S3-style image bucket (StubAuth.kt). Tests: StubServer.start() / baseUrl / stop(); people: main (README, stubs/).
package loupe.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors

internal val json = Moshi.Builder().build().adapter(Any::class.java)
private const val JSON_TYPE = "application/json; charset=utf-8"

/** An error answer: status and JSON body (shaped like the app's HttpErrorDataClass unless given). */
internal class Fail(val status: Int, val body: Map<String, Any?>) : Exception(body.toString()) {
    constructor(status: Int, message: String) : this(status, mapOf("message" to message, "status" to status, "detail" to message))
}

/** A non-JSON answer (stored files, the bucket's empty 204). */
internal class Raw(val status: Int, val bytes: ByteArray = ByteArray(0), val type: String? = null)

/** One request: the path's wildcard segments, the query and the body. */
internal class Call(private val ex: HttpExchange, val args: List<String>) {
    val bytes: ByteArray = ex.requestBody.readBytes()
    private val query = form(ex.requestURI.rawQuery)
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun q(name: String): String? = query[name]?.takeIf { it.isNotBlank() }
    fun id(i: Int = 0): Int = args[i].toIntOrNull() ?: throw Fail(404, "Not Found")

    /** The JSON object sent (or a form-encoded body); {} when there is none. */
    @Suppress("UNCHECKED_CAST")
    val body: Map<String, Any?> by lazy {
        val text = String(bytes, Charsets.UTF_8)
        when {
            text.isBlank() -> emptyMap()
            header("Content-Type").orEmpty().contains("x-www-form-urlencoded") -> form(text)
            else -> (try { json.fromJson(text) } catch (e: Exception) { null }) as? Map<String, Any?>
                ?: throw Fail(400, "The body is no JSON object")
        }
    }
}

/** Query or form pairs; '+' stays '+' (the app encodes spaces as %20, phone numbers start with '+'). */
internal fun form(s: String?): Map<String, String> = s.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
    // Each '+' becomes %2B before decoding, so "to=+15550100" gives "+15550100"; standard form
    // decoding, as URLDecoder alone does it, would give " 15550100".
    fun dec(x: String) = URLDecoder.decode(x.replace("+", "%2B"), "UTF-8")
    dec(it.substringBefore("=")) to dec(it.substringAfter("=", ""))
}

@Suppress("UNCHECKED_CAST")
internal fun Any?.obj(key: String): Map<String, Any?>? = (this as? Map<String, Any?>)?.get(key) as? Map<String, Any?>
internal fun Any?.arr(key: String): List<Any?> = (this as? Map<*, *>)?.get(key) as? List<Any?> ?: emptyList()
internal fun Any?.num(key: String): Double? = when (val v = (this as? Map<*, *>)?.get(key)) {
    is Number -> v.toDouble()
    is String -> v.toDoubleOrNull()
    else -> null
}
internal fun Any?.str(key: String): String? = when (val v = (this as? Map<*, *>)?.get(key)) {
    null -> null
    is Double -> if (v % 1 == 0.0) v.toLong().toString() else v.toString()
    else -> v.toString()
}

private val dateFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
internal fun now() = System.currentTimeMillis()
internal fun date(ms: Long): String = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(dateFormat)
internal val random = SecureRandom()
internal fun token(): String = ByteArray(24).also { random.nextBytes(it) }
    .let { java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

/** Routes "METHOD path" to handlers; a path segment "*" matches any one segment, handed over in Call.args. */
internal class Router {
    private class Route(val method: String, val parts: List<String>, val fn: (Call) -> Any?)
    private val routes = mutableListOf<Route>()

    fun on(spec: String, fn: (Call) -> Any?) {
        routes += Route(spec.substringBefore(" "), spec.substringAfter(" ").trim('/').split("/"), fn)
    }

    fun find(method: String, path: String): Pair<List<String>, (Call) -> Any?>? {
        val segs = path.trim('/').split("/")
        val r = routes.firstOrNull { r ->
            r.method == method && r.parts.size == segs.size && r.parts.indices.all { r.parts[it] == "*" || r.parts[it] == segs[it] }
        } ?: return null
        return r.parts.indices.filter { r.parts[it] == "*" }.map { segs[it] } to r.fn
    }
}

class StubServer private constructor(private val http: HttpServer, accessTokenSeconds: Long) {
    val baseUrl = "http://127.0.0.1:${http.address.port}"
    private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    private val state = State(baseUrl, accessTokenSeconds, seed())
    private val router = Router().also { state.signInRoutes(it); state.storageRoutes(it); state.apiRoutes(it) }

    init {
        http.createContext("/") { handle(it) }
        http.executor = pool
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            val res = try {
                val (args, fn) = router.find(ex.requestMethod, ex.requestURI.path) ?: throw Fail(404, "Not Found")
                val call = Call(ex, args)
                when (val out = synchronized(state) { fn(call) }) {
                    is Raw -> out
                    else -> Raw(200, json.toJson(out ?: mapOf("message" to "ok")).toByteArray(), JSON_TYPE)
                }
            } catch (f: Fail) {
                Raw(f.status, json.toJson(f.body).toByteArray(), JSON_TYPE)
            } catch (e: Exception) {
                e.printStackTrace()
                Raw(500, json.toJson(mapOf("message" to e.toString(), "status" to 500, "detail" to "")).toByteArray(), JSON_TYPE)
            }
            res.type?.let { ex.responseHeaders.set("Content-Type", it) }
            ex.sendResponseHeaders(res.status, if (res.bytes.isEmpty()) -1 else res.bytes.size.toLong())
            if (res.bytes.isNotEmpty()) ex.responseBody.write(res.bytes)
        } finally {
            ex.close()
        }
    }

    companion object {
        /** Starts on 127.0.0.1 (port 0: any free one); access tokens live accessTokenSeconds. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, accessTokenSeconds: Long = 86400): StubServer =
            StubServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), accessTokenSeconds)

        /** The fixed data a real server would hold: stubs/seed.json below the working directory (the project root). */
        @Suppress("UNCHECKED_CAST")
        private fun seed(): Map<String, Any?> = whole(json.fromJson(File("stubs/seed.json").readText())) as Map<String, Any?>

        /** JSON numbers come as Double; whole ones go back out as 1, not 1.0. */
        private fun whole(x: Any?): Any? = when (x) {
            is Double -> if (x % 1 == 0.0) x.toLong() else x
            is Map<*, *> -> x.mapValues { whole(it.value) }
            is List<*> -> x.map(::whole)
            else -> x
        }
    }
}

fun main(args: Array<String>) {
    val server = StubServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Loupe stub server listening on ${server.baseUrl}")
}
