/*
 * Stand-ins for the pay-method SDKs, Alipay (pay method 1) and WeChat Pay (pay method 2), found by
 * ServiceLoader through META-INF/services. Each only names its pay method, so that the member page
 * offers it; the purchase itself goes to StandInPurchaseService, which leaves it unpaid.
 */
package standin

import com.ralbenex.accountservices.proxy.PurchaseProxy

class StandInAliPay : PurchaseProxy {
    override fun getProviderId(): Int = 1
}

class StandInWechatPay : PurchaseProxy {
    override fun getProviderId(): Int = 2
}
