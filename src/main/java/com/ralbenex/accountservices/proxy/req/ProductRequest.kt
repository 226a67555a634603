/*
 * Builds a product query request through chainable setters that each return the same instance. The
 * companion create picks a purchase class from the capability flags in the global AccountConfig,
 * then stores the given product ids. A non-empty id list switches allowAnyProduct off.
 */
package com.ralbenex.accountservices.proxy.req

import com.ralbenex.accountservices.AccountConfig

class ProductRequest {

    private var callback: (() -> Unit)? = null

    private var reqProductIDs: List<String>? = null // 需要查询的充值项目列表
    private var hwPreProductIDs: List<String>? = null
    private var hwSubProductIDs: List<String>? = null // 需要查询的订阅充值项目列表
    private var allowAnyProduct: Boolean = true // 是否允许返回任何商品
    private var showToast: Boolean = false
    private var showLoadDialog: Boolean = false
    /**
     * Stays zero until create or setPurchaseClass runs; create always sets it to one of 64, 32,
     * 16, 4 or 2.
     */
    private var purchaseClass: Int = 0

    // 价格类型
    private var priceType = 2


    companion object {
        /**
         * Checks run in priority order. Class 64 needs support for both pay method 9 and class 64.
         * Class 16 is tried first only if the buried-point config allows it, then 32, then 16
         * without that config, then 4, and finally 2 when nothing matches. Example: flags that
         * support only classes 16 and 32, with a config that does not allow 16, give 32.
         */
        fun create(vararg reqProductID: String): ProductRequest {
            return ProductRequest().apply {

                val accountConfig = AccountConfig.getInstance()

                if (accountConfig.purchaseFlags.supportsPayMethod9() && accountConfig.purchaseFlags.supportsPurchaseClass64())
                    setPurchaseClass(64)
                else if (accountConfig.buriedPointConfig.allowsPurchaseClass16() && accountConfig.purchaseFlags.supportsPurchaseClass16())
                    setPurchaseClass(16)
                else if (accountConfig.purchaseFlags.supportsPurchaseClass32())
                    setPurchaseClass(32)
                else if (accountConfig.purchaseFlags.supportsPurchaseClass16()) {
                    setPurchaseClass(16)
                } else if (accountConfig.purchaseFlags.supportsPurchaseClass4()) {
                    setPurchaseClass(4)
                } else {
                    if (accountConfig.purchaseFlags.supportsPurchaseClass32()) {
                        setPurchaseClass(32)
                    } else {
                        setPurchaseClass(2)
                    }
                }

                // Calling create with no ids stores an empty list, which leaves allowAnyProduct
                // true.
                setReqProductIDs(reqProductID.toMutableList())
            }
        }
    }

    fun getPurchaseClass(): Int = purchaseClass

    fun getShowToast(): Boolean = showToast

    fun setPurchaseClass(purchaseClass: Int): ProductRequest {
        return apply {
            this.purchaseClass = purchaseClass
        }
    }

    fun setReqProductIDs(reqProductIDs: MutableList<String>): ProductRequest {
        return apply {
            this.reqProductIDs = reqProductIDs
            // Only a non-empty list clears allowAnyProduct; no path sets it back to true, so once
            // cleared it stays false for this instance.
            if (reqProductIDs.isNotEmpty()) {
                allowAnyProduct = false
            }
        }
    }

    fun setHwPreProductIDs(hwPreProductIDs: MutableList<String>): ProductRequest {
        return apply {
            this.hwPreProductIDs = hwPreProductIDs
        }
    }

    fun setHwSubProductIDs(hwSubProductIDs: MutableList<String>): ProductRequest {
        return apply {
            this.hwSubProductIDs = hwSubProductIDs
        }
    }

    fun setCallback(callback: (() -> Unit)?): ProductRequest {
        return apply {
            this.callback = callback
        }
    }

    fun setShowToast(showToast: Boolean): ProductRequest {
        return apply {
            this.showToast = showToast
        }
    }

    fun setShowLoadDialog(showLoadDialog: Boolean): ProductRequest {
        return apply {
            this.showLoadDialog = showLoadDialog
        }
    }
}
