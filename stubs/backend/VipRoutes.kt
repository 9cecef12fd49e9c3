// Stand-in routes of the app's backend for the VIP tab and the wall skins (see BackendStub).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The user's assets, kept in the user's record so reset() puts them back. */
private fun BackendStub.assets(): JsonArray =
    user.getAsJsonArray("assets") ?: seed("vip").asJsonObject.getAsJsonArray("assets").also { user.add("assets", it) }

fun BackendStub.vipRoutes() {
    route("api/vip/packages") { seed("vip").asJsonObject["packages"] }
    route("api/asset/list") { r ->
        checkUser(r)
        assets().filter { it.asJsonObject["assetType"].asString == r.param("assetType") }
    }
    route("api/asset/use") { r ->
        checkUser(r)
        val type = r.param("assetType")
        val list = assets().map { it.asJsonObject }.filter { it["assetType"].asString == type }
        val asset = list.find { it["userAssetId"].asString == r.param("userAssetId") } ?: throw StubError(404, "装扮不存在")
        if (asset["unlock"].asInt != 1) throw StubError(400, "您还未拥有该装扮哦~")
        list.forEach { it.addProperty("useDress", 0) }
        asset.addProperty("useDress", 1)
        true
    }
}
