// Stand-in routes for the AI partner: companions, scenes, chat records, the chat status and its restore by ads,
// companion packages and role feedback. Per user; seeded again after BackendStub.reset().
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** seed ai.json plus "status" (per user), "restores" and "feedbacks"; reset() makes a new user, so this is reseeded */
fun BackendStub.aiData(): JsonObject = perUser("ai") {
    seed("ai").asJsonObject.apply { add("status", JsonObject()); add("restores", JsonArray()); add("feedbacks", JsonArray()) }
}

private fun BackendStub.uid() = user["id"].asString

private fun BackendStub.list(name: String) = aiData()[name].asJsonArray.map { it.asJsonObject }

private fun BackendStub.mine(name: String) = list(name).filter { it.str("userId") == uid() }

private fun BackendStub.status(): JsonObject {
    val all = aiData()["status"].asJsonObject
    if (!all.has(uid())) all.add(uid(), aiData()["defaultStatus"].deepCopy())
    return all[uid()].asJsonObject
}

private fun BackendStub.store(r: StubRequest, name: String, vararg fields: String): String {
    val item = JsonObject().apply { addProperty("userId", uid()) }
    fields.forEach { item.addProperty(it, r.param(it)) }
    aiData()[name].asJsonArray.add(item)
    return "ok"
}

fun BackendStub.aiRoutes() {
    route("api/ai/role/companion/list") { r ->
        val audience = r.int("targetAudience", 0)
        list("companions").filter { audience == 0 || it["targetAudience"].asInt == audience }
    }
    route("api/ai/chat/last/session") { mine("records").maxByOrNull { it.str("createTime") } }
    route("api/ai/role/companion/detail") { r ->
        val id = r.param("companionId").orEmpty()
        val found = mine("records").filter { id.isEmpty() || it.str("companionId") == id }.sortedByDescending { it.str("createTime") }
        page(found, r.int("pageNo", 1), r.int("pageSize", 20))
    }
    route("api/ai/scene/list") { r -> list("scenes").filter { it.str("roleId") == r.param("roleId") } }
    route("api/ai/scene/enter") { r ->
        val scene = list("scenes").firstOrNull { it.str("companionId") == r.param("sceneId") } ?: throw StubError(404, "场景不存在")
        val progress = mine("progress").firstOrNull { it.str("companionId") == scene.str("companionId") }
        mapOf("sceneName" to scene.str("sceneName"), "currentRound" to (progress?.get("currentRound")?.asInt ?: 0), "totalRounds" to scene["totalRounds"].asInt)
    }
    route("api/ai/chat/restore") { r ->
        if (list("companions").none { it.str("id") == r.param("companionId") }) throw StubError(400, "角色不存在")
        if (r.param("type") != "ad" || r.param("adUniqueId").let { it.isNullOrEmpty() || it == "null" }) throw StubError(400, "广告未看完")
        val status = status()
        val left = status["adRestoreLeft"].asInt
        if (left <= 0) throw StubError(400, "今日恢复次数已用完")
        status.addProperty("adRestoreLeft", left - 1)
        status.addProperty("remainChats", status["remainChats"].asInt + aiData()["restoreChats"].asInt)
        store(r, "restores", "companionId", "type", "ecpm", "adUniqueId")
    }
    route("api/ai/feedback/role") { r ->
        if (r.param("role").isNullOrBlank() && r.param("scene").isNullOrBlank()) throw StubError(400, "请填写想要的角色或场景")
        store(r, "feedbacks", "role", "scene")
    }
    route("api/vip/role/companion/status") { status() }
    // 伴侣会员只随用户记录开通（仅测试会设置 companionVip），默认未开通
    route("api/vip/role/companion/person/status") { user["companionVip"]?.asBoolean ?: false }
    route("api/vip/role/companion/packages") { aiData()["packages"] }
    route("api/system/ai/chat/landing/url") { aiData()["landingUrl"].asString }
    route("api/comic/drainage/config") { aiData()["drainage"] }
}
