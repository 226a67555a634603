/*
 * Holds the MMKV file ID for product caching and opens that file lazily through
 * ProductCacheUtilsFactory, which reads the ID back through getCacheId.
 */
package com.ralbenex.accountservices.local

import com.tencent.mmkv.MMKV

// 产品缓存工具
object ProductCache {

    // 保存产品缓存内容使用的MMKV的ID
    private val cacheId = "product_cache"
    // 文件中的key的前缀
    private val keyPrefix = "pro_"
    // 版本号
    private val cacheVersion = 1
    // 懒加载的MMKV实例
    private val cacheUtils: MMKV by lazy(ProductCacheUtilsFactory)

    /**
     * Exposed so that the factory, which lives outside this object, can read the private ID.
     */
    fun getCacheId(): String {
        return cacheId
    }

}
