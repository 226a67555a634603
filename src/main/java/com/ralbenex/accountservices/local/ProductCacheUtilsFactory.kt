/*
 * Lazy initializer for ProductCache's MMKV instance; as a () -> MMKV object it can be passed
 * straight to lazy.
 */
package com.ralbenex.accountservices.local

import com.tencent.mmkv.MMKV

internal object ProductCacheUtilsFactory : () -> MMKV {
    override fun invoke(): MMKV {
        // MMKV must already be initialized when this first runs, because mmkvWithID throws
        // otherwise.
        return MMKV.mmkvWithID(ProductCache.getCacheId())
    }
}
