/*
 * Carries one purchase request: pay method, product id, name, price, price type, developer
 * payload, order and product data, and UI flags, all set through chainable setters that return the
 * same instance. createConsumablesReq fills in a request for a consumable item and chooses the pay
 * method from the permissions and capability flags in the global AccountConfig. getPurchaseClass
 * maps the pay method to a single bit value. Parceling writes and reads only one int marker, so a
 * request rebuilt from a Parcel holds default field values.
 */
package com.ralbenex.accountservices.proxy.req

import android.os.Parcel
import android.os.Parcelable
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.PayOrderData
import com.ralbenex.accountservices.moudle.ProductData

/**
 * 购买请求封装对象
 * 可以调用伴生对象中的[createConsumablesReq]进行快速的创建
 */
open class PurchaseReq : Parcelable {


    private var showLoadDialog: Boolean = false

    private var showToast: Boolean = false

    // 购买渠道
    private var payMethod: Int = 0

    // 商品id
    private var productId: String = ""

    // 商品名称
    private var productName: String = ""

    /**
     * 开发者附加数据
     */
    private var developerPayload: String = ""

    fun getOrderData(): PayOrderData? = orderData
    private var orderData: PayOrderData? = null

    fun getProductData(): ProductData? = productData
    // 商品数据
    private var productData: ProductData? = null

    fun getPayMethod(): Int = payMethod


    /**
     * 价格类型
     */
    private var priceType: Int = 2
    // 商品价格，首次读取时确定
    val productPrice: Double by lazy { _productPrice }
    /**
     * Backing value for productPrice. The lazy delegate reads it once, on first access. Example:
     * setProductPrice(1.0), then read productPrice to get 1.0; a later setProductPrice(2.0) still
     * leaves productPrice at 1.0.
     */
    private var _productPrice: Double = 0.0

    private var isManagedGoods: Boolean = true

    fun getShowToast(): Boolean = showToast
    // 价格类型
    fun getPriceType(): Int = priceType
    // 商品id
    fun getProductId(): String = productId
    // 商品名称
    fun getProductName(): String = productName
    // 开发者附加数据
    fun getDeveloperPayload(): String = developerPayload
    // 是否显示加载弹窗
    fun getShowLoadDialog(): Boolean = showLoadDialog


    // 由购买渠道得到对应的购买类型标记
    fun getPurchaseClass(): Int {

        // Each listed pay method maps to one power of two: 0→1, 3→4, 7→16, 8→32, 9→64. Every other
        // value falls to 2, including 1, 4 and 5, which createConsumablesReq can choose.
        return when (payMethod) {
            0 -> {
                1
            }
            3 -> {
                4
            }
            7 -> {
                16
            }
            8 -> {
                32
            }
            9 -> {
                64
            }
            else -> {
                2
            }
        }
    }


    /**
     * 设置开发者附加数据
     */
    fun setDeveloperPayload(developerPayload: String): PurchaseReq {
        return apply {
            this.developerPayload = developerPayload
        }
    }

    /**
     * 设置订单数据
     */
    fun setOrderData(orderData: PayOrderData): PurchaseReq {
        return apply {
            this.orderData = orderData
        }
    }

    /**
     * 设置充值渠道
     */
    fun setPayMethod(payMethod: Int): PurchaseReq {
        return apply {
            this.payMethod = payMethod
        }
    }


    /**
     * 设置价格类型
     */
    fun setPriceType(priceType: Int): PurchaseReq {
        return apply {
            this.priceType = priceType
        }
    }


    /**
     * 设置商品数据
     */
    fun setProductData(productData: ProductData): PurchaseReq {
        return apply {
            this.productData = productData
        }
    }


    /**
     * 设置商品id
     */
    fun setProductId(productId: String): PurchaseReq {
        return apply {
            this.productId = productId
        }
    }

    /**
     * 设置充值项目名称
     */
    fun setProductName(productName: String): PurchaseReq {
        return apply {
            this.productName = productName
        }
    }


    /**
     * 设置商品价格
     */
    fun setProductPrice(productPrice: Double): PurchaseReq {
        return apply {
            this._productPrice = productPrice
        }
    }

    /**
     * 是否显示加载弹窗
     */
    fun setShowLoadDialog(showLoadDialog: Boolean): PurchaseReq {
        return apply { this.showLoadDialog = showLoadDialog }
    }

    fun setShowToast(showToast: Boolean): PurchaseReq {
        return apply { this.showToast = showToast }
    }

    companion object {

        /**
         * 请求线上不能复用的商品
         * @param productId The product ID
         * @param productName The product name
         * @param productPrice The product price
         */
        @JvmStatic
        fun createConsumablesReq(productId: String, productName: String, productPrice: Double): PurchaseReq {
            // Applies the settings to a fresh instance: toast and loading dialog on, and price
            // type 0 in place of the default 2.
            return PurchaseReq().apply {
                val accountConfig = AccountConfig.getInstance()

                // Takes the first pay method that the agreement config allows and the purchase
                // flags support, checked in the order 7, 3, 5, 4, 9, and falls back to 1. Example:
                // if 7 is not allowed but 3 is allowed and supported, the request gets 3 and
                // getPurchaseClass returns 4.
                val payMethod = if (accountConfig.agreementConfig.allowsPayMethod7() && accountConfig.purchaseFlags.supportsPayMethod7()) {
                    7
                } else if (accountConfig.agreementConfig.allowsPayMethod3() && accountConfig.purchaseFlags.supportsPayMethod3()) {
                    3
                } else if (accountConfig.agreementConfig.allowsPayMethod5() && accountConfig.purchaseFlags.supportsPayMethod5()) {
                    5
                } else if (accountConfig.agreementConfig.allowsPayMethod4() && accountConfig.purchaseFlags.supportsPayMethod4()) {
                    4
                } else if (accountConfig.agreementConfig.allowsPayMethod9() && accountConfig.purchaseFlags.supportsPayMethod9()) {
                    9
                } else {
                    1
                }
                setPayMethod(payMethod)
                setShowToast(true)
                setShowLoadDialog(true)
                setProductId(productId)
                setProductName(productName)
                setProductPrice(productPrice)
                setPriceType(0)
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PurchaseReq> {
            override fun createFromParcel(parcel: Parcel): PurchaseReq {
                // Reads the single int that writeToParcel wrote, which keeps the parcel position
                // aligned, then returns a new default request without restoring any field values.
                parcel.readInt()
                return PurchaseReq()
            }

            override fun newArray(size: Int): Array<PurchaseReq?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only a constant marker; none of the request's fields go into the Parcel.
        dest.writeInt(1)
    }

}
