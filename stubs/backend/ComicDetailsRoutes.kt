// Stand-in routes for the comic details screen: the comic with its chapters (locked past "free" unless unlocked
// for this user), a chapter's pages, comments, chapter unlock by ad callback or member ads, the chapter bonus
// task (claimed once by its taskToken, unlocking the next chapter) and the HD unlock.
package backend

import com.google.gson.JsonObject
import java.util.UUID

/** What one user has unlocked; a new user record (BackendStub.reset) starts empty. */
private class ComicUserState {
    val unlocked = mutableSetOf<String>()
    val tokens = mutableMapOf<String, String>()
    val claimed = mutableSetOf<String>()
    var hd = false
}

fun BackendStub.comicDetailsRoutes() {
    val seed = seed("comic_details").asJsonObject
    // one catalogue: the comics that the lists show (seed/comic.json), each with its intro, chapters, free count and
    // comments from comic_details.json by id, or else the plain default there
    val comics = comics(true).onEach { c ->
        (seed.getAsJsonObject("comics")[c.str("id")] ?: seed["default"]).asJsonObject.entrySet().forEach { c.add(it.key, it.value) }
    }
    fun state(): ComicUserState = perUser("comicDetails") { ComicUserState() }
    fun comic(id: String?) = comics.firstOrNull { it["id"].asString == id } ?: throw StubError(404, "漫画不存在")
    // chapter id = comic id * 100 + number
    fun chapterIds(c: JsonObject) = (1..c["chapters"].asInt).map { "${c["id"].asString.toInt() * 100 + it}" }
    fun comicOf(chapterId: String?) = comic(chapterId?.toIntOrNull()?.div(100)?.toString())
        .takeIf { chapterId in chapterIds(it) } ?: throw StubError(404, "章节不存在")
    fun locked(c: JsonObject, chapterId: String) =
        chapterIds(c).indexOf(chapterId) >= c["free"].asInt && chapterId !in state().unlocked
    fun unlock(chapterId: String?) { comicOf(chapterId); state().unlocked += chapterId!! }

    route("api/comic/details") { r ->
        val c = comic(r.param("id"))
        mapOf(
            "comicInfo" to mapOf("id" to c["id"].asString, "name" to c["name"].asString,
                "author" to c["author"].asString, "intro" to c.str("intro")),
            "chapterList" to chapterIds(c).mapIndexed { i, id ->
                mapOf("id" to id, "name" to "第${i + 1}话", "isLock" to locked(c, id)) },
            "memberBean" to seed["memberBean"], "unlockModuleItem" to seed["unlockModuleItem"])
    }
    route("api/comic/chapter") { r ->
        val id = r.param("chapterId")
        val c = comicOf(id)
        if (locked(c, id!!) && !user["comicVip"].asBoolean) throw StubError(403, "章节未解锁")
        val ids = chapterIds(c)
        val next = ids.getOrNull(ids.indexOf(id) + 1)
        // a bonus that unlocks the next chapter, offered while that one is locked
        val token = next?.takeIf { locked(c, it) }?.let { n ->
            state().tokens.entries.firstOrNull { it.value == n && it.key !in state().claimed }?.key
                ?: UUID.randomUUID().toString().also { state().tokens[it] = n }
        }
        val q = if (state().hd) "hd" else "sd"
        mapOf("id" to id, "name" to "第${ids.indexOf(id) + 1}话", "taskToken" to token,
            "pages" to (1..seed["pages"].asInt).map { "file:///sdcard/Pictures/comic/$id/$it.jpg?q=$q" })
    }
    route("api/comic/comments") { r -> comic(r.param("comicId"))["comments"] }
    route("api/comic/ad/callback") { r ->
        if (r.param("ecpm") == null) throw StubError(400, "缺少广告信息")
        unlock(r.param("chapterId")); "ok"
    }
    route("api/comic/member/chapter") { r ->
        if (r.param("memberId") != seed["memberBean"].asJsonObject["id"].asString) throw StubError(400, "会员套餐不存在")
        unlock(r.param("chapterId")); "ok"
    }
    route("api/comic/chapter/extra") { r ->
        val token = r.param("taskToken")
        val next = state().tokens[token] ?: throw StubError(404, "福利任务不存在")
        if (!state().claimed.add(token!!)) throw StubError(400, "福利已领取")
        unlock(next); next
    }
    route("api/comic/hd/unlock") { state().hd = true; "ok" }
}
