package com.ralbenex.accountservices.moudle

import java.io.Serializable

/**
 * One order as the store keeps it until the payment is closed.
 */
class PayOrderData(
    val orderId: String,
    val productId: String,
    val payMethod: Int,
    val price: Double
) : Serializable
