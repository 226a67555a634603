/*
 * Fans each tracking event out to every listener in a list held in the companion object, so all
 * instances share it. Each fan-out runs inside execute, so an exception from one listener is
 * logged and ends that event's loop early, and later listeners miss the event, but the caller
 * never sees the exception.
 */
package com.ralbenex.analytics.buriedpoint

import tracking.Logger

internal class ADTrackBuriedPoint : BuriedPointListener {

    companion object {
        // Listeners every event is forwarded to.
        private var listeners = mutableListOf<BuriedPointListener>()
    }

    override fun login(userID: String) {
        execute { listeners.forEach { it.login(userID) } }
    }

    override fun finishPayment(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
        execute {
            listeners.forEach {
                it.finishPayment(
                    userID, orderID, productName, currencyAmount
                )
            }
        }
    }

    /**
     * This is the no-argument overload, forwarded to each listener's own no-argument finishPayment
     * rather than the detailed one.
     */
    override fun finishPayment() {
        execute { listeners.forEach { it.finishPayment() } }
    }

    override fun active() {
        execute { listeners.forEach { it.active() } }
    }

    override fun submitPayment(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
        execute {
            listeners.forEach {
                it.submitPayment(
                    userID, orderID, productName, currencyAmount
                )
            }
        }
    }

    override fun register(userID: String) {
        execute { listeners.forEach { it.register(userID) } }
    }

    // Runs the block and reports any exception instead of rethrowing it.
    fun execute(block: () -> Unit) {
        // Only Exception is caught, so an Error still propagates to the caller.
        try {
            block.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(e)
        }
    }
}
