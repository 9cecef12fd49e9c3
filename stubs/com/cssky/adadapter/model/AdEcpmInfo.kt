// Stand-in for the ad SDK com.cssky.adadapter: what the SDK reports of one ad.
package com.cssky.adadapter.model

data class AdEcpmInfo(
    var adUniqueId: String? = null,
    var adType: Int = 0,
    var placementId: String? = null,
    var requestId: String? = null,
    var ecpm: String? = null,
)
