// Stand-in routes of the app's backend for the profile tab: refund, unbinding the phone, editing the profile.
package backend

fun BackendStub.mineRoutes() {
    route("api/refund/preview") {
        if (user.has("refundOrderId")) throw StubError(400, "退款申请已提交")
        seed("mine").asJsonObject["refundPreview"]
    }
    route("api/refund/apply") { r ->
        val preview = seed("mine").asJsonObject["refundPreview"].asJsonObject
        if (r.param("orderId") != preview["orderId"].asString) throw StubError(404, "订单不存在")
        if (user.has("refundOrderId")) throw StubError(400, "退款申请已提交")
        user.addProperty("refundOrderId", r.param("orderId"))
        "退款申请已提交"
    }
    route("api/user/unbind") { r ->
        checkUser(r)
        if (user["phone"]?.isJsonNull != false) throw StubError(400, "您还未绑定手机")
        user.remove("phone")
        "ok"
    }
    route("api/user/update") { r ->
        val gender = r.param("gender") ?: throw StubError(400, "参数错误")
        user.addProperty("gender", gender)
        "ok"
    }
    route("api/game/token") { r ->
        checkUser(r)
        "game_" + user["id"].asString
    }
}
