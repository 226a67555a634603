/*
 * Remote settings for the account logic, including the member auto-open mode that AutoMemProgramme
 * reads, product id lists and a base root; init fills them and reports success through its
 * callback.
 */
package com.ralbenex.accountservices.interfaces

interface IRemoteConfig {

    /**
     *  0 不自动打开 1 自动打开 2 自动打开逻辑
     */


    fun getMemAutoOpen(): Int

    /**
     * The prefix and subscription lists may be null, while getHwAllPds is typed non-null, so only
     * the first two need null checks.
     */
    fun getHwPrePds(): List<String>?

    fun getHwAllPds(): List<String>

    fun getHwSubPds(): List<String>?


    fun getMemBackBtnVisible(): Boolean


    fun getBaseRoot(): String?


    /**
     * 初始化配置
     */
    fun init(appName: String, channel: String, callback: (isSuccess: Boolean) -> Unit)


    fun initGoodReputation(
        appName: String,
        callback: (isGoodReputation: String?) -> Unit
    )
}
