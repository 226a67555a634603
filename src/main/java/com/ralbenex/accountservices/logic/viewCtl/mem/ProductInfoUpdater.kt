package com.ralbenex.accountservices.logic.viewCtl.mem

import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.proxy.req.ProductRequest

/**
 * A page's hook to adjust the product request and the products listed.
 */
interface ProductInfoUpdater {
    fun updateProducts(products: MutableList<ProductData>): MutableList<ProductData>
    fun updateRequest(request: ProductRequest)
}
