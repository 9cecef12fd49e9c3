// Stand-in for the payment (billing) service, which can't be had here: it takes the order and answers every
// purchase as unpaid.
package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper

object BillingService {
    /** Pays [priceId] through [channel] ("alipay" or "wxpay") for [purchaseSource]/[sourceId]; [callback] gets paid or not. */
    fun pay(activity: Activity, priceId: String, channel: String, purchaseSource: String, sourceId: String, callback: (paid: Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(false) }
    }
}
