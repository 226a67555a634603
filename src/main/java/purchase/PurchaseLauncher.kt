/*
 * Finds the billing service whose providerId shares a bit with the request's purchase class and
 * passes the purchase on to it.
 */
package purchase

import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.proxy.PurchaseCallback
import com.ralbenex.accountservices.proxy.PurchaseResult
import com.ralbenex.accountservices.proxy.req.PurchaseReq

/**
 * Hands a purchase to the billing service of its purchase class.
 */
object PurchaseLauncher {
    const val NO_SERVICE = -1

    fun startPurchase(activity: ComponentActivity, req: PurchaseReq, callback: PurchaseCallback) {
        val service = PurchaseRegistry.find(req.getPurchaseClass())
        // With no match, the callback gets an error result with code NO_SERVICE at once, and no
        // service is called.
        if (service == null) {
            callback.onResult(object : PurchaseResult() {}.apply {
                code = NO_SERVICE
                message = "没有可用的支付方式"
            })
            return
        }
        service.purchase(activity, req, callback)
    }
}
