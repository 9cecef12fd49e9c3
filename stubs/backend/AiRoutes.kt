// Stand-in routes for the AI partner: companions, scenes, chat records, chat status and its restore by watching ads,
// companion packages, role feedback. State is per user and seeded again after BackendStub.reset().
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

private var aiUser: JsonObject? = null
private lateinit var aiState: JsonObject

/** The AI data (seed ai.json plus "status", "restores", "feedbacks"); fresh after each reset, which makes a new user. */
fun BackendStub.aiData(): JsonObject {
    if (aiUser !== user) {
        aiUser = user
        aiState = seed("ai").asJsonObject.apply {
            add("status", JsonObject())
            add("restores", JsonArray())
            add("feedbacks", JsonArray())
        }
    }
    return aiState
}

private fun BackendStub.uid() = user["id"].asString

private fun BackendStub.list(name: String): List<JsonObject> = aiData()[name].asJsonArray.map { it.asJsonObject }

/** The user's chat status, starting from defaultStatus */
private fun BackendStub.status(): JsonObject {
    val all = aiData()["status"].asJsonObject
    if (!all.has(uid())) all.add(uid(), aiData()["defaultStatus"].deepCopy())
    return all[uid()].asJsonObject
}

private fun BackendStub.records() = list("records").filter { it["userId"].asString == uid() }

private fun JsonObject.str(name: String): String = get(name).asString

private fun BackendStub.posted(r: StubRequest, name: String, vararg fields: String): JsonElement {
    val item = JsonObject().apply { addProperty("userId", uid()) }
    fields.forEach { item.addProperty(it, r.param(it)) }
    aiData()[name].asJsonArray.add(item)
    return item
}

fun BackendStub.aiRoutes() {
    route("api/ai/role/companion/list") { r ->
        val audience = r.int("targetAudience", 0)
        list("companions").filter { audience == 0 || it["targetAudience"].asInt == audience }
    }
    route("api/ai/chat/last/session") { records().maxByOrNull { it.str("createTime") } }
    route("api/ai/role/companion/detail") { r ->
        val companionId = r.param("companionId").orEmpty()
        val found = records().filter { companionId.isEmpty() || it.str("companionId") == companionId }
        page(found.sortedByDescending { it.str("createTime") }, r.int("pageNo", 1), r.int("pageSize", 20))
    }
    route("api/ai/scene/list") { r -> list("scenes").filter { it.str("roleId") == r.param("roleId") } }
    route("api/ai/scene/enter") { r ->
        val scene = list("scenes").firstOrNull { it.str("companionId") == r.param("sceneId") } ?: throw StubError(404, "场景不存在")
        val progress = list("progress").firstOrNull { it.str("userId") == uid() && it.str("companionId") == scene.str("companionId") }
        mapOf("sceneName" to scene.str("sceneName"), "currentRound" to (progress?.get("currentRound")?.asInt ?: 0),
            "totalRounds" to scene["totalRounds"].asInt)
    }
    route("api/ai/chat/restore") { r ->
        if (list("companions").none { it.str("id") == r.param("companionId") }) throw StubError(400, "角色不存在")
        if (r.param("type") != "ad" || r.param("adUniqueId").let { it.isNullOrEmpty() || it == "null" }) {
            throw StubError(400, "广告未看完")
        }
        val status = status()
        if (status["adRestoreLeft"].asInt <= 0) throw StubError(400, "今日恢复次数已用完")
        status.addProperty("adRestoreLeft", status["adRestoreLeft"].asInt - 1)
        status.addProperty("remainChats", status["remainChats"].asInt + aiData()["restoreChats"].asInt)
        posted(r, "restores", "companionId", "type", "ecpm", "adUniqueId")
        "ok"
    }
    route("api/ai/feedback/role") { r ->
        if (r.param("role").isNullOrBlank() && r.param("scene").isNullOrBlank()) throw StubError(400, "请填写想要的角色或场景")
        posted(r, "feedbacks", "role", "scene")
        "ok"
    }
    route("api/vip/role/companion/status") { status() }
    // 伴侣会员只随用户记录开通（仅测试会设置），默认未开通
    route("api/vip/role/companion/person/status") { user["companionVip"]?.asBoolean ?: false }
    route("api/vip/role/companion/packages") { aiData()["packages"] }
    route("api/system/ai/chat/landing/url") { aiData()["landingUrl"].asString }
    route("api/comic/drainage/config") { aiData()["drainage"] }
}
