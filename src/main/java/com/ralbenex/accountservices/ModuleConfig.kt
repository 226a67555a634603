/*
 * Answers billing-feature questions by testing bits in two integers: the purchase-class checks
 * test payFlags against a mask, and the pay-method checks test registeredProviders at a bit index.
 * Every check reads the current field values on each call, so a setter's change shows up at once.
 */
package com.ralbenex.accountservices

/**
 * What billing the app has: [payFlags] holds the purchase-class bits of the billing services, the
 * registered providers the pay-method bits of the purchase proxies.
 */
class ModuleConfig {
    var payFlags = 1
    private var registeredProviders = 0
    var isNotShowUserInfo = false

    fun getRegisteredProviders() = registeredProviders

    fun setRegisteredProviders(providers: Int) {
        registeredProviders = providers
    }

    /**
     * The argument is a mask. With the default payFlags of 1, hasClass(64) computes 1 and 64 = 0,
     * so it returns false.
     */
    private fun hasClass(purchaseClass: Int) = payFlags and purchaseClass != 0

    /**
     * The argument is a bit index, not a mask. Providers 6 set bits 1 and 2, so hasMethod(1) and
     * hasMethod(2) are true.
     */
    private fun hasMethod(payMethod: Int) = registeredProviders and (1 shl payMethod) != 0

    fun supportsPurchaseClass4() = hasClass(4)
    fun supportsPurchaseClass16() = hasClass(16)
    fun supportsPurchaseClass32() = hasClass(32)
    fun supportsPurchaseClass64() = hasClass(64)

    fun supportsPayMethod3() = hasMethod(3)
    fun supportsPayMethod4() = hasMethod(4)
    fun supportsPayMethod5() = hasMethod(5)
    fun supportsPayMethod7() = hasMethod(7)
    fun supportsPayMethod9() = hasMethod(9)

    fun isGoogle() = supportsPurchaseClass64()
    fun isAmazon() = supportsPurchaseClass16()
    fun isHuawei() = supportsPurchaseClass4()
    fun isAliPayEnabled() = hasMethod(1)
    fun isWechatPayEnabled() = hasMethod(2)
    /**
     * With providers 6 both pay methods are on, so isPayEnabled is true and neither Only check is.
     */
    fun isAliPayOnly() = isAliPayEnabled() && !isWechatPayEnabled()
    fun isWechatPayOnly() = isWechatPayEnabled() && !isAliPayEnabled()
    fun isPayEnabled() = isAliPayEnabled() || isWechatPayEnabled()
}
