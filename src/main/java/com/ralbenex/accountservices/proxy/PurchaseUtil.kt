/*
 * Keeps a process-wide map of purchase proxies keyed by provider id, and records each registered
 * id as a bit in a module config. Callers reach registration through the lazily created singleton
 * instance. The map lives in the companion, so all callers share it. The hub's own provider id is
 * 0.
 */
package com.ralbenex.accountservices.proxy

import android.util.SparseArray
import com.ralbenex.accountservices.ModuleConfig

/**
 * 购买相关接口的中转
 *
 * 通过[registerProxy]进行接口的注册
 */
class PurchaseUtil private constructor() : PurchaseProxy {

    fun registerProxy(proxy: PurchaseProxy, moduleConfig: ModuleConfig) {
        // Registering a second proxy with the same id replaces the first proxy in the map and
        // leaves the bits unchanged.
        proxies.put(proxy.providerId, proxy)

        // 以位标记记录已注册的接口
        moduleConfig.setRegisteredProviders(
            (if (moduleConfig.getRegisteredProviders() == 0) {
                // Example: with no bits set, providerId 3 stores 8; a later providerId 1 ORs in 2,
                // which gives 10. Ids of 32 or more wrap, because Int shifts use only the low five
                // bits.
                1 shl proxy.providerId
            } else {
                moduleConfig.getRegisteredProviders() or (1 shl proxy.providerId)
            })
        )
    }


    companion object {
        private val instanceDelegate = lazy { PurchaseUtil() }
        val instance: PurchaseUtil by instanceDelegate

        private val proxies = SparseArray<PurchaseProxy>()
    }


    override fun getProviderId(): Int = 0
}
