// Stand-in for the app's own backend, which can't be had here: a small HTTP server on this machine (the JDK's
// HttpServer) that keeps its data in memory, seeded from the JSON files in stubs/backend/seed/. Each route does the
// real work (filters, pages, stores what is posted) and answers {"code", "msg", "data"} as the app's BaseResponse
// reads it. start() listens on a free port of 127.0.0.1 and points the app at it through the system property
// api.base.url, the setting that RetrofitConfig reads.
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubRequest(val path: String, val query: Map<String, String>, val body: JsonObject?) {
    /** A parameter from the query string, or else from the JSON body. */
    fun param(name: String): String? = query[name] ?: body?.get(name)?.takeUnless { it.isJsonNull }?.asString

    fun int(name: String, default: Int): Int = param(name)?.toIntOrNull() ?: default
}

/** A request the route refuses: answered with this code and message. */
class StubError(val code: Int, message: String) : Exception(message)

object BackendStub {
    val gson = Gson()
    private val routes = mutableMapOf<String, (StubRequest) -> Any?>()
    private var server: HttpServer? = null

    /** Everything the app posted to the behaviour route, oldest first. */
    val behaviors = mutableListOf<JsonObject>()
    /** Everything the app posted to the ad behaviour route, oldest first. */
    val adBehaviors = mutableListOf<JsonObject>()

    /** The user's record, as /api/user/info gives it. */
    lateinit var user: JsonObject

    init {
        reset()
        route("api/user/info") { user }
        route("api/behavior/add") { r -> behaviors += r.body!!; "ok" }
        route("api/ad/behavior") { r -> adBehaviors += r.body!!; "ok" }
        route("api/system/info") { seed("system") }
        aiRoutes()
        comicDetailsRoutes()
        vipRoutes()
        mineRoutes()
        comicRoutes()
        novelRoutes()
        bookshelfRoutes()
        videoRoutes()
    }

    /** Puts the seeded data back and forgets what was posted. */
    fun reset() {
        behaviors.clear()
        adBehaviors.clear()
        user = seed("user").asJsonObject
    }

    private val userStates = mutableMapOf<String, Pair<JsonObject, Any>>()

    /** A route's state for the current user record; a new record (reset()) starts it again from [init]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> perUser(key: String, init: () -> T): T {
        userStates[key]?.takeIf { it.first === user }?.let { return it.second as T }
        return init().also { userStates[key] = user to it }
    }

    /** Refuses a request whose userId is not the user's. */
    fun checkUser(r: StubRequest) {
        if (r.param("userId") != user["id"].asString) throw StubError(403, "用户不存在")
    }

    fun route(path: String, handler: (StubRequest) -> Any?) {
        routes[path] = handler
    }

    /** A fresh copy of stubs/backend/seed/<name>.json. */
    fun seed(name: String): JsonElement =
        JsonParser.parseString(javaClass.getResource("/backend/seed/$name.json")!!.readText())

    /** One page of [list]: pageNo counts from 1. */
    fun <T> page(list: List<T>, pageNo: Int, pageSize: Int): Map<String, Any> = mapOf(
        "list" to list.drop((pageNo - 1).coerceAtLeast(0) * pageSize).take(pageSize),
        "total" to list.size, "pageNo" to pageNo, "pageSize" to pageSize,
    )

    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        System.setProperty("api.base.url", baseUrl(s))
        return baseUrl(s)
    }

    private fun baseUrl(s: HttpServer) = "http://127.0.0.1:${s.address.port}/"

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = text.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        val answer = synchronized(this) {
            val handler = routes[path]
            try {
                if (handler == null) throw StubError(404, "no route $path")
                mapOf("code" to 200, "msg" to "ok", "data" to handler(StubRequest(path, query, body)))
            } catch (e: StubError) {
                mapOf("code" to e.code, "msg" to e.message)
            }
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
