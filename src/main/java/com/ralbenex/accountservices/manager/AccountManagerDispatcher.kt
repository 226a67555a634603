/*
 * Routes account operations either to one primary handler found through ServiceLoader or to an
 * AccountRemoteSource. The choice depends on the handler's tag matching the caller's platform
 * type, and for unregister and the refresh calls on AccountConfig's isShowPrivacy flag. Code
 * sending, the password, code and token logins, registration and password reset go straight to the
 * remote source. Bind status and phone binding go to AccountRepository, keyed by
 * AccountResultStore's user id. Callers get the shared object from getInstance.
 */
package com.ralbenex.accountservices.manager

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.BindPhoneModel
import com.ralbenex.accountservices.moudle.BindStatusModel
import com.ralbenex.accountservices.moudle.ResultModel
import repository.AccountRepository
import logging.AppLogger
import store.AccountResultStore
import java.util.ServiceLoader

/**
 * 账号能力分发：平台类型匹配时交给 [ServiceLoader] 加载的主账号处理器，其余交给远端数据源。
 */
class AccountManagerDispatcher private constructor() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: AccountManagerDispatcher? = null

        /**
         * The second null check runs inside the class lock, so concurrent first calls construct at
         * most one dispatcher.
         */
        fun getInstance(): AccountManagerDispatcher {
            if (instance == null) {
                synchronized(AccountManagerDispatcher::class.java) {
                    if (instance == null) {
                        instance = AccountManagerDispatcher()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Holds the first PrimaryAccountHandler provider visible to this class's loader, or null when
     * none is registered; it is looked up once, when the dispatcher is constructed, and every
     * handler?. call below then takes its fallback.
     */
    private val handler = ServiceLoader.load(
        PrimaryAccountHandler::class.java,
        AccountManagerDispatcher::class.java.classLoader
    ).toList().firstOrNull()
    private val remoteSource = AccountRemoteSource()

    /**
     * 发送类型 "1"（登录）的验证码。
     */
    suspend fun sendLoginCode(phone: String?, areaCode: String?): ResultModel {
        return sendCode(phone, "1", areaCode)
    }

    /**
     * 发送类型 "3"（重置密码）的验证码。
     */
    suspend fun sendResetPasswordCode(phone: String?, areaCode: String?): ResultModel {
        return sendCode(phone, "3", areaCode)
    }

    /**
     * 发送类型 "4"（修改手机号）的验证码。
     */
    suspend fun sendUpdatePhoneCode(phone: String?, areaCode: String?): ResultModel {
        return sendCode(phone, "4", areaCode)
    }

    /**
     * 发送类型 "5"（注册）的验证码。
     */
    suspend fun sendRegisterCode(phone: String?, areaCode: String?): ResultModel {
        return sendCode(phone, "5", areaCode)
    }

    /**
     * 发送类型 "6"（绑定手机号）的验证码。
     */
    suspend fun sendBindPhoneCode(phone: String?, areaCode: String?): ResultModel {
        return sendCode(phone, "6", areaCode)
    }

    /**
     * 交由远端数据源发送验证码
     *
     * @param phone  手机号
     * @param type 验证码类型
     * @param areaCode 区号
     */
    suspend fun sendCode(
        phone: String?,
        type: String?,
        areaCode: String?
    ): ResultModel {
        return remoteSource.sendCode(phone, type, areaCode)
    }

    /**
     * 使用对应平台的处理器认证：有 token 时按 token 认证，否则按两个参数认证。
     * 找不到处理器时返回失败结果。
     */
    suspend fun dispatch(
        platformType: Int,
        phone: String? = null,
        code: String? = null,
        token: String? = null
    ): ResultModel? {
        // findHandler returns the primary handler on a tag match and otherwise asks the remote
        // source; an unknown type yields a failure result instead of null.
        val platformHandler = findHandler(platformType) ?: return ResultModel.failure()
        // A non-null token takes precedence, and phone and code are then ignored.
        return if (token != null) {
            platformHandler.authenticateWithToken(token)
        } else {
            platformHandler.authenticate(phone, code)
        }
    }

    /**
     * 登录对应平台；平台与主账号处理器一致时由其登录，否则交给远端数据源
     *
     * @param platformType  平台类型
     */
    suspend fun login(platformType: Int): ResultModel {
        // With no primary handler, handler?.tag is null and never equals an Int, so every platform
        // type goes to the remote source; for example, primary tag 2 and platformType 3 call
        // remoteSource.login(3).
        if (handler?.tag != platformType) return remoteSource.login(platformType)
        // A null result from the primary handler's login is turned into a failure result.
        return handler?.login() ?: ResultModel.failure()
    }

    /**
     * 使用主账号处理器登录，无处理器时返回 null
     */
    suspend fun checkLogin(): ResultModel? = handler?.login()

    /**
     * 使用 token 登录
     */
    suspend fun loginByToken(token: String?): ResultModel {
        return remoteSource.loginByToken(token)
    }

    /**
     * 交由远端数据源处理的密码登录
     */
    suspend fun loginWithPassword(
        phone: String?,
        password: String?,
        areaCode: String?
    ): ResultModel {
        return remoteSource.loginWithPassword(phone, password, areaCode)
    }

    /**
     * 手机号注册
     */
    suspend fun register(
        phone: String?,
        password: String?,
        code: String?,
        areaCode: String?
    ): ResultModel {
        return remoteSource.register(
            phone,
            password,
            code,
            areaCode
        )
    }

    /**
     * 使用验证码重置密码
     */
    suspend fun resetPassword(
        phone: String?,
        password: String?,
        code: String?,
        areaCode: String?
    ): ResultModel {
        return remoteSource.resetPassword(
            phone, password, code,
            areaCode
        )
    }

    /**
     * 验证码登录
     */
    suspend fun loginWithCode(
        phone: String?,
        code: String?,
        areaCode: String?
    ): ResultModel {
        return remoteSource.loginWithCode(phone, code, areaCode)
    }

    /**
     * 注销
     */
    suspend fun unregister(): ResultModel? {
        // The primary handler is asked to unregister whenever it exists, before the flag is
        // checked. When isShowPrivacy is true, its result is dropped and the remote result is
        // returned instead.
        val local = handler?.unregister()
        if (!AccountConfig.getInstance().isShowPrivacy) return local ?: ResultModel.failure()
        return remoteSource.unregister()
    }

    /**
     * 退出登录；主账号处理器退出成功（或没有处理器）时再退出远端账号
     */
    suspend fun logout(): ResultModel {
        // Without a primary handler the flag starts true. A primary logout returning null counts
        // as failure, so the remote logout is skipped and the result reports failure.
        var flag = handler?.let { (it.logout() ?: ResultModel.failure()).ifSuccess } ?: true
        if (flag) {
            flag = remoteSource.logout().ifSuccess
        }
        // Both outcomes carry the same first value "1"; only the message and the boolean differ.
        return ResultModel("1", if (flag) "退出登录成功" else "退出登录失败", flag)
    }

    /**
     * 刷新用户信息。
     * 如果 isShowPrivacy 为 false 且存在主账号处理器，使用 [PrimaryAccountHandler.prefetch]，
     * 否则由远端数据源刷新。
     */
    suspend fun refreshSession() {
        if (!AccountConfig.getInstance().isShowPrivacy) {
            // The return inside let leaves refreshSession itself, so the remote refresh runs only
            // when isShowPrivacy is true or no primary handler exists.
            handler?.let {
                it.prefetch()
                return
            }
        }
        remoteSource.refreshSession()
    }

    /**
     * 刷新 token。
     * 如果 isShowPrivacy 为 false 且存在主账号处理器，使用 [PrimaryAccountHandler.refreshSession]，
     * 否则由远端数据源刷新。
     */
    suspend fun refreshToken() {
        if (!AccountConfig.getInstance().isShowPrivacy) {
            // As in refreshSession, returning from inside let skips the remote refreshToken.
            handler?.let {
                it.refreshSession()
                return
            }
        }
        remoteSource.refreshToken()
    }

    /**
     * 优先由主账号处理器恢复；否则由远端数据源恢复并返回失败结果
     */
    suspend fun restoreMem(): ResultModel {
        // A non-null primary result is returned directly. The remote restore runs only when there
        // is no handler or it returns null, and its outcome is not used: the caller gets a
        // failure.
        handler?.restoreMem()?.let { return it }
        remoteSource.restoreMem()
        return ResultModel.failure()
    }

    /**
     * 获取绑定状态，没有用户 id 时返回 null
     */
    suspend fun getBindStatus(): BindStatusModel? {
        // Returns null without a repository call when the store has no user id.
        val userId = AccountResultStore.getUserId() ?: return null
        return AccountRepository.getBindStatus(userId)
    }

    /**
     * 绑定三方平台
     *
     * @param targetType  第三方的平台类型
     */
    suspend fun bindThirdPart(targetType: Int): ResultModel {
        AppLogger.log("bindThirdPart!!! tag:" + targetType)
        // The primary handler binds only when its tag equals targetType, and a null from it
        // becomes failure; a different tag, or no primary handler, goes to
        // remoteSource.bindThirdPart.
        return handler?.let { local ->
            if (local.tag == targetType) local.bindThirdParty() ?: ResultModel.failure()
            else remoteSource.bindThirdPart(targetType)
        } ?: remoteSource.bindThirdPart(targetType)
    }

    /**
     * 更新绑定手机号，没有用户 id 时返回 null
     *
     * @param mobile    手机号
     * @param code      验证码
     * @param platform  平台
     */
    suspend fun updateBindPhone(
        mobile: String?,
        code: String?,
        platform: String?
    ): BindPhoneModel? {
        // Returns null without contacting the repository when no user id is stored.
        val userId = AccountResultStore.getUserId() ?: return null
        return AccountRepository.bindPhone(userId, mobile, code, platform)
    }

    fun bindActivity(activity: ComponentActivity) {
        // Both the primary handler and the remote source receive the same activity, whichever
        // platform is used later.
        handler?.attachActivity(activity)
        remoteSource.attachActivity(activity)
    }

    fun onActivityResult(
        platformType: Int,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The local handler shadows the field; an unmatched platform type drops the result
        // silently.
        val handler = findHandler(platformType) ?: return
        handler.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 释放资源
     */
    fun release() {
        // Only the primary handler is released here; remoteSource is not called.
        handler?.release()
    }

    fun findHandler(type: Int): AccountHandler? {
        // Same selection used by dispatch and onActivityResult: primary on an exact tag match,
        // otherwise whatever the remote source returns, which may be null.
        return if (handler?.tag == type) handler else remoteSource.findHandler(type)
    }
}
