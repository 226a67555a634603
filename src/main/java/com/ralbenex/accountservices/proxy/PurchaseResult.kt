/*
 * Abstract base for a purchase outcome, holding a numeric result code and an optional message;
 * toString always prints purchaseResultData as null.
 */
package com.ralbenex.accountservices.proxy

/**
 * 通用的支付结果
 *
 */
abstract class PurchaseResult {

    var code: Int = 0

    var message: String? = null


    override fun toString(): String {

        return "PurchaseResult(code=$code, msg=$message, purchaseResultData=null)"

    }


}
