package com.ralbenex.accountservices.proxy

/**
 * Told how a purchase ended; every member has a default, so a caller overrides only what it needs.
 */
interface PurchaseCallback {
    fun onResult(result: PurchaseResult) {}
}
