// Stand-in for the ad SDK com.cssky.adadapter, which no registry serves: ad services are not rebuilt here.
package com.cssky.adadapter

enum class AdType(val id: Int) {
    BANNER(1),
    INTERSTITIAL(2),
    REWARD(3),
    NATIVE(4),
}
