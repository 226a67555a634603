package com.ralbenex.accountservices.manager

import androidx.activity.ComponentActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ralbenex.accountservices.moudle.ResultModel
import com.ralbenex.accountservices.net.NetConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import store.AccountResultStore
import java.util.concurrent.TimeUnit

/**
 * The sign-in service's client. Each call posts a form to <base root>account/<action> and reads
 * {"code": "0" on success, "message": text for the user, "data": the account or the asked record}.
 * A successful log-in keeps the token and user in [AccountResultStore]; log-out clears them.
 */
class AccountRemoteSource {

    internal class Answer(val code: String?, val message: String?, val data: JsonElement?) {
        val ok get() = code == "0"

        fun toResult() = ResultModel(code ?: "-1", message ?: "", ok)
    }

    private class User(val token: String?, val userId: String?, val nickname: String?, val avatar: String?)

    companion object {
        private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build()
        internal val gson = Gson()

        internal suspend fun post(action: String, vararg fields: Pair<String, String?>): Answer = withContext(Dispatchers.IO) {
            val form = FormBody.Builder()
            fields.forEach { (k, v) -> if (v != null) form.add(k, v) }
            val request = Request.Builder().url(NetConfig.getBaseRoot() + "account/" + action).post(form.build()).build()
            try {
                client.newCall(request).execute().use {
                    gson.fromJson(it.body?.string(), Answer::class.java) ?: Answer(null, "网络错误", null)
                }
            } catch (e: Exception) {
                Answer(null, "网络错误", null)
            }
        }
    }

    // An answer that carries the account: keep it in the store.
    private suspend fun signIn(action: String, vararg fields: Pair<String, String?>): ResultModel {
        val answer = post(action, *fields)
        if (answer.ok) {
            val user = gson.fromJson(answer.data, User::class.java)
            AccountResultStore.saveUser(user.token.orEmpty(), user.userId.orEmpty(), user.nickname.orEmpty(), user.avatar.orEmpty(), answer.message.orEmpty())
        } else if (answer.code == "1035") {
            AccountResultStore.setBindInfo(answer.data)
        }
        return answer.toResult()
    }

    /** Sends a code by SMS: type "1" log-in, "3" reset password, "4" update phone, "5" register, "6" bind phone. */
    suspend fun sendCode(phone: String?, type: String?, areaCode: String?): ResultModel =
        post("sendCode", "phone" to phone, "type" to type, "area" to areaCode).toResult()

    suspend fun login(type: Int): ResultModel = findHandler(type)?.login() ?: ResultModel.failure("暂不支持该登录方式")

    suspend fun loginByToken(token: String?): ResultModel = signIn("loginByToken", "token" to token)

    suspend fun loginWithPassword(phone: String?, password: String?, areaCode: String?): ResultModel =
        signIn("loginByPassword", "phone" to phone, "password" to password, "area" to areaCode)

    /** Registers with the code sent by type "5", then the user is signed in. */
    suspend fun register(phone: String?, password: String?, code: String?, areaCode: String?): ResultModel =
        signIn("register", "phone" to phone, "password" to password, "code" to code, "area" to areaCode)

    /** Sets a new password with the code sent by type "3". */
    suspend fun resetPassword(phone: String?, password: String?, code: String?, areaCode: String?): ResultModel =
        post("resetPassword", "phone" to phone, "password" to password, "code" to code, "area" to areaCode).toResult()

    /** Logs in with the code sent by type "1". */
    suspend fun loginWithCode(phone: String?, code: String?, areaCode: String?): ResultModel =
        signIn("loginByCode", "phone" to phone, "code" to code, "area" to areaCode)

    suspend fun unregister(): ResultModel? {
        val result = post("unregister", "token" to AccountResultStore.getToken()).toResult()
        if (result.ifSuccess) AccountResultStore.clear()
        return result
    }

    suspend fun logout(): ResultModel {
        val token = AccountResultStore.getToken() ?: return ResultModel.success("退出登录成功")
        val result = post("logout", "token" to token).toResult()
        if (result.ifSuccess) AccountResultStore.clear()
        return result
    }

    /** Refreshes the member state of the signed-in user; nothing to do when nobody is signed in. */
    suspend fun refreshSession() {
        refresh("vipStatus")
    }

    /** Refreshes the signed-in user's data; an answer that the token is no longer valid signs out. */
    suspend fun refreshToken() {
        refresh("userInfo")
    }

    private suspend fun refresh(action: String) {
        val token = AccountResultStore.getToken() ?: return
        val answer = post(action, "token" to token)
        if (answer.ok) {
            val user = gson.fromJson(answer.data, User::class.java)
            AccountResultStore.saveUser(token, user.userId.orEmpty(), user.nickname.orEmpty(), user.avatar.orEmpty(), AccountResultStore.resultMessage().orEmpty())
        } else if (answer.code == "401") {
            AccountResultStore.clear()
        }
    }

    suspend fun restoreMem(): ResultModel = post("restore", "token" to AccountResultStore.getToken()).toResult()

    suspend fun bindThirdPart(type: Int): ResultModel = findHandler(type)?.login() ?: ResultModel.failure("暂不支持该绑定方式")

    /** Third-party account SDKs attach here; none is built in. */
    fun attachActivity(activity: ComponentActivity) {
    }

    /** The third-party account SDK for a platform type; none is built in. */
    fun findHandler(type: Int): AccountHandler? = null
}
