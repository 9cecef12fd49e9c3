// Stand-in routes of the comic bookshelf (seed/bookshelf.json): the user's collected comics and reading history
// (ids of seed/comic.json), deleting from them, and the click on a comic that gives its details.
package backend

/** The shelf of one user record, newest first; a reset user record starts from the seed again. */
private class ComicShelf {
    private val seed = BackendStub.seed("bookshelf").asJsonObject
    val comics = comics(true).associateBy { it["id"].asString }
    val lists = listOf("collect", "history").associateWith { name -> seed.getAsJsonArray(name).map { it.asString }.toMutableList() }
}

private fun comicShelf(): ComicShelf = BackendStub.perUser("comicShelf") { ComicShelf() }

private fun shelfList(r: StubRequest): MutableList<String> =
    comicShelf().lists[r.param("type") ?: "history"] ?: throw StubError(400, "书架类型有误")

fun BackendStub.bookshelfRoutes() {
    route("api/comic/findComicShelf") { r ->
        page(shelfList(r).map { comicShelf().comics.getValue(it) }, r.int("pageNo", 1), r.int("pageSize", 10))
    }
    route("api/comic/deleteShelf") { r ->
        val list = shelfList(r)
        val before = list.size
        list.removeAll(r.body!!.getAsJsonArray("ids").map { it.asString })
        before - list.size
    }
    route("api/comic/userClicksOnComic") { r ->
        val id = r.param("id")
        val comic = comicShelf().comics[id] ?: throw StubError(404, "漫画不存在")
        comicShelf().lists.getValue("history").apply {
            remove(id)
            add(0, id!!)
        }
        mapOf("comicInfo" to comic)
    }
}
