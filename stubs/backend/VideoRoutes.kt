// Routes of the backend stand-in for short videos and picture sets, seeded from seed/video.json: the feed, the
// list, search, details (which record watch history), favourites, play-error reports and picture sets. History,
// favourites, reports and the feed's place are the current user's, kept in BackendStub.user, so reset() clears them.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

private val videoSeed by lazy { BackendStub.seed("video").asJsonObject }

/** Seeded items; a video's address is a local file. */
private fun seedList(name: String) = videoSeed.getAsJsonArray(name).map { item ->
    item.asJsonObject.deepCopy().apply {
        if (name == "videos") addProperty("videoUrl", "file:///sdcard/Movies/duanju/${this["id"].asString}.mp4")
    }
}

private fun video(id: String?) = seedList("videos").firstOrNull { it["id"].asString == id } ?: throw StubError(404, "短剧不存在")

/** The user's favourite or history video ids ([name] "favorites" or "history"), newest first. */
fun BackendStub.videoIds(name: String): JsonArray =
    user.getAsJsonArray("video_$name") ?: videoSeed.getAsJsonArray(name).deepCopy().also { user.add("video_$name", it) }

private fun picture(item: JsonObject, images: Int) = item.apply {
    val urls = (1..images).map { "file:///sdcard/Pictures/youliao/${item["id"].asString}_$it.jpg" }
    addProperty("cover", urls.first())
    if (images > 1) add("images", BackendStub.gson.toJsonTree(urls))
}

fun BackendStub.videoRoutes() {
    route("api/video/home") {
        val start = user["video_feed"]?.asInt ?: 0
        user.addProperty("video_feed", start + 3)
        val all = seedList("videos")
        (start until start + 3).map { i ->
            all[i % all.size].apply { addProperty("videoId", this["id"].asString); addProperty("chapterId", "1") }
        }
    }
    route("api/video/anomaly") { r ->
        (user.getAsJsonArray("video_anomalies") ?: JsonArray().also { user.add("video_anomalies", it) }).add(r.body)
        "ok"
    }
    route("api/video/detail") { r ->
        val v = video(r.param("videoId"))
        val history = JsonArray().apply { add(v["id"]) }
        videoIds("history").filter { it != v["id"] }.forEach(history::add)
        user.add("video_history", history)
        v
    }
    route("api/video/list") { r -> page(seedList("videos"), r.int("pageNo", 1), r.int("pageSize", 10)) }
    route("api/video/search") { r ->
        val keyword = r.param("keyword").orEmpty().trim()
        if (keyword.length < 2) throw StubError(400, "请输入至少两个关键字")
        seedList("videos").filter { keyword in it["name"].asString }
    }
    for (name in listOf("history", "favorites")) {
        route("api/video/$name") { r -> page(videoIds(name).map { video(it.asString) }, r.int("pageNo", 1), r.int("pageSize", 10)) }
    }
    route("api/video/favorites/delete") { r ->
        val ids = JsonParser.parseString(r.param("ids") ?: "[]").asJsonArray.map { it.asString }
        val kept = JsonArray().apply { videoIds("favorites").filter { it.asString !in ids }.forEach(::add) }
        user.add("video_favorites", kept)
        "true"
    }
    route("api/youliao/coimg/home") { r ->
        val keyword = r.param("keyword").orEmpty().trim()
        val found = seedList("pictures").filter { keyword in it["name"].asString }.map { picture(it, 1) }
        page(found, r.int("pageNo", 1), r.int("pageSize", 20))
    }
    route("api/youliao/coimg/detail") { r ->
        picture(seedList("pictures").firstOrNull { it["id"].asString == r.param("mid") } ?: throw StubError(404, "图集不存在"), 4)
    }
}
