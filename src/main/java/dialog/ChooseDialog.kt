/*
 * Stores a product and two callbacks, then shows a list dialog titled with the product's title, or
 * with no title when no product was set.
 */
package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.ralbenex.accountservices.moudle.ProductData

/**
 * Lets the user pick how to pay for a product: 1 Alipay, 2 WeChat Pay; cancelling picks nothing.
 */
class ChooseDialog(private val activity: Activity) {
    private var productData: ProductData? = null
    private var onCancel: () -> Unit = {}
    private var onChoose: (Int) -> Unit = {}

    fun setProductData(productData: ProductData) {
        this.productData = productData
    }

    fun setOnCancel(listener: () -> Unit) {
        onCancel = listener
    }

    fun setOnChoose(listener: (Int) -> Unit) {
        onChoose = listener
    }

    fun show() {
        // which is the zero-based row, so onChoose gets 1 or 2; choosing a row dismisses without
        // cancelling, so onCancel runs only on back or outside taps.
        AlertDialog.Builder(activity)
            .setTitle(productData?.title)
            .setItems(arrayOf("支付宝", "微信支付")) { _, which -> onChoose(which + 1) }
            .setOnCancelListener { onCancel() }
            .show()
    }
}
