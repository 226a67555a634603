/*
 * Contract for a purchase provider: start a purchase from an activity with a request and optional
 * callback, look up products by type synchronously or through a suspending call that returns a
 * Result, and expose a numeric provider id.
 */
package com.ralbenex.accountservices.proxy

import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.proxy.req.ProductRequest
import com.ralbenex.accountservices.proxy.req.PurchaseReq

/**
 * 购买接口协议
 */
interface PurchaseService {
    fun purchase(activity: ComponentActivity, req: PurchaseReq, callback: PurchaseCallback?)
    fun queryProducts(type: Int): List<ProductData>
    suspend fun queryProductList(request: ProductRequest): Result<List<ProductData>>
    val providerId: Int
}
