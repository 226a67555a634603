package com.ralbenex.analytics.buriedpoint

/**
 * An ad-conversion tracker told of sign-ups, log-ins and payments.
 */
interface BuriedPointListener {
    fun login(userID: String)

    fun register(userID: String)

    fun active()

    fun submitPayment(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun finishPayment(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun finishPayment()
}
