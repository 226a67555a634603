/*
 * Stand-in for the billing SDKs (app stores, Alipay, WeChat Pay), found by ServiceLoader through
 * META-INF/services. It lists the products the remote config names (subscriptions first, then
 * one-time products) at the prices of its own catalogue, and never completes a purchase: every
 * purchase ends unpaid, and a request that asks for a toast tells the user so.
 */
package standin

import android.widget.Toast
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.proxy.PurchaseCallback
import com.ralbenex.accountservices.proxy.PurchaseResult
import com.ralbenex.accountservices.proxy.PurchaseService
import com.ralbenex.accountservices.proxy.req.ProductRequest
import com.ralbenex.accountservices.proxy.req.PurchaseReq

class StandInPurchaseService : PurchaseService {
    // purchase class 2: the pay methods with no store of their own
    override val providerId: Int = 2

    private val prices = mapOf("vip_month" to 18.0, "vip_year" to 98.0, "vip_forever" to 198.0)

    private fun product(id: String, sub: Boolean) = ProductData().apply {
        orderProductId = id
        subject = id
        title = id
        priceType = if (sub) 2 else 0
        setPrice(prices[id] ?: 0.0)
    }

    override fun queryProducts(type: Int): List<ProductData> {
        val config = AccountConfig.getInstance().buriedPointConfig
        val products = config.featureList.orEmpty().map { product(it, true) } +
            config.privacyItems.orEmpty().map { product(it, false) }
        return products.filter { type == 0 || it.isSub() == (type == 2) }
    }

    override suspend fun queryProductList(request: ProductRequest): Result<List<ProductData>> =
        Result.success(queryProducts(0))

    override fun purchase(activity: ComponentActivity, req: PurchaseReq, callback: PurchaseCallback?) {
        val result = object : PurchaseResult() {}.apply {
            code = UNPAID
            message = "支付未完成"
        }
        if (req.getShowToast()) Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
        callback?.onResult(result)
    }

    companion object {
        const val UNPAID = 1
    }
}
