// Stand-in routes of the comic home, categories, search, ranking and private zone, over seed/comic.json.
package backend

import com.google.gson.JsonObject

private val comicSeed get() = BackendStub.seed("comic").asJsonObject
private val hotKeywords by lazy { comicSeed["hot"].asJsonArray.map { it.asJsonObject } }

/** The one comic catalogue (shared by the route files); private-zone comics only when asked for */
internal fun comics(includePrivate: Boolean = false) = comicSeed["comics"].asJsonArray.map { it.asJsonObject }
    .filter { includePrivate || it["private"]?.asBoolean != true }

/** A field as text; a missing one is empty (shared by the route files) */
internal fun JsonObject.str(name: String) = get(name)?.asString.orEmpty()

/** Top comics by the count of [sort] (ri, yue or zong), highest first. */
private fun ranked(list: List<JsonObject>, sort: String) = list.sortedByDescending { it[sort]?.asInt ?: 0 }

fun BackendStub.comicRoutes() {
    route("api/comic/home") {
        val chart = mapOf("comicZong" to "zong", "comicYue" to "yue", "comicRi" to "ri").mapValues { ranked(comics(), it.value).take(5) }
        mapOf("banners" to comicSeed["banners"], "chart" to chart, "labels" to comicSeed["labels"], "night" to comicSeed["night"])
    }
    route("api/comic/class") { comicSeed["classes"] }
    route("api/comic/labelComics") { r ->
        page(comics().filter { it.str("label") == r.param("labelId") }, r.int("pageNo", 1), r.int("pageSize", 18))
    }
    route("api/comic/classPage") { r ->
        val list = comics().filter { it.str("classId") == r.param("classId") || r.param("classId").isNullOrEmpty() }
        page(list, r.int("pageNo", 1), r.int("pageSize", 9))
    }
    route("api/comic/searchHot") { hotKeywords }
    route("api/comic/search") { r ->
        val keyword = r.param("keyword").orEmpty().trim()
        if (keyword.isEmpty()) throw StubError(400, "请输入关键字")
        hotKeywords.firstOrNull { it.str("searchKeyword") == keyword }
            ?.let { it.addProperty("searchCount", it["searchCount"].asInt + 1) }
        comics().filter { keyword in it.str("name") || keyword in it.str("author") }
    }
    route("api/comic/ranking") { r ->
        val sort = r.param("sort").takeIf { it in listOf("ri", "yue", "zong") } ?: throw StubError(400, "排序错误")
        page(ranked(comics().filter { it.str("type") == r.param("type") }, sort), r.int("pageNo", 1), r.int("pageSize", 20))
    }
    route("api/comic/privateZone") { r ->
        if (user["privateZoneVip"]?.asBoolean != true) throw StubError(403, "开通会员后可进入私密专区")
        page(comics(true).filter { it["private"]?.asBoolean == true }, r.int("pageNo", 1), r.int("pageSize", 30))
    }
}
