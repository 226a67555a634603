/*
 * Extends AccountHandler with restore, session refresh, prefetch and third-party binding, which
 * the dispatcher calls only on its ServiceLoader-loaded primary handler.
 */
package com.ralbenex.accountservices.manager

import com.ralbenex.accountservices.moudle.ResultModel

/**
 * 主账号处理器的 SPI 契约，由 [java.util.ServiceLoader] 加载。
 */
internal interface PrimaryAccountHandler : AccountHandler {
    suspend fun restoreMem(): ResultModel?

    suspend fun refreshSession()

    suspend fun prefetch()

    suspend fun bindThirdParty(): ResultModel?
}
