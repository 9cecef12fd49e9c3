// Stand-in routes of the novel area (seed/novel.json): home sections, details with chapters, categories, lists and
// search, and the user's collected and read novels.
package backend

import com.google.gson.JsonObject

private val novels: List<JsonObject> by lazy { BackendStub.seed("novel").asJsonArray.map { it.asJsonObject } }

/** Home section field → category. */
private val sections = linkedMapOf(
    "chunai" to "纯爱", "xiaoyuan" to "校园", "dushi" to "都市", "lingyi" to "灵异", "chuanyue" to "穿越", "wuxia" to "武侠",
)

/** The collected and read novel ids of one user record, newest first; a reset user record starts empty. */
private class NovelShelf {
    val collect = mutableListOf<String>()
    val history = mutableListOf<String>()
}

private fun novelShelf(): NovelShelf = BackendStub.perUser("novelShelf") { NovelShelf() }

private fun novel(id: String?): JsonObject = novels.firstOrNull { it["id"].asString == id } ?: throw StubError(404, "小说不存在")

/** A novel as lists give it: without its chapters. */
private fun brief(novel: JsonObject) = novel.deepCopy().apply { remove("chapters") }

fun BackendStub.novelRoutes() {
    route("api/novel/home") {
        sections.mapValues { (_, className) -> novels.filter { it["className"].asString == className }.map(::brief) } +
            ("recommend" to novels.filter { it["recommend"]?.asBoolean == true }.map(::brief))
    }
    route("api/novel/details") { r ->
        val novel = novel(r.param("id"))
        val id = novel["id"].asString
        val shelf = novelShelf()
        shelf.history.remove(id)
        shelf.history.add(0, id)
        brief(novel).apply {
            add("bookChapter", novel["chapters"])
            addProperty("collect", id in shelf.collect)
        }
    }
    route("api/novel/collect") { r ->
        val id = novel(r.param("id"))["id"].asString
        val collect = r.param("collect").toBoolean()
        val shelf = novelShelf()
        shelf.collect.remove(id)
        if (collect) shelf.collect.add(0, id)
        collect
    }
    route("api/novel/class") { novels.map { it["className"].asString }.distinct() }
    route("api/novel/list") { r ->
        val className = r.param("className")
        val keyword = r.param("keyword").orEmpty()
        val found = novels.filter {
            (className == null || it["className"].asString == className) &&
                (it["name"].asString.contains(keyword) || it["author"].asString.contains(keyword))
        }
        page(found.map(::brief), r.int("pageNo", 1), r.int("pageSize", 30))
    }
    route("api/novel/shelf") { r ->
        val shelf = novelShelf()
        val ids = when (r.param("type")) {
            "collect" -> shelf.collect
            "history" -> shelf.history
            else -> throw StubError(400, "书架类型有误")
        }
        page(ids.map { brief(novel(it)) }, r.int("pageNo", 1), r.int("pageSize", 30))
    }
}
