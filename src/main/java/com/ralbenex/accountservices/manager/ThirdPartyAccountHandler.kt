/*
 * Adds a nullable status query, getStatus, on top of every AccountHandler operation.
 */
package com.ralbenex.accountservices.manager

import com.ralbenex.accountservices.moudle.ResultModel

/**
 * 第三方账号处理器。
 */
interface ThirdPartyAccountHandler : AccountHandler {

    suspend fun getStatus(): ResultModel?
}
