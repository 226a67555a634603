/*
 * Posts bind-status and bind-phone requests with the stored token through AccountRemoteSource, and
 * turns each answer into a model.
 */
package repository

import com.ralbenex.accountservices.manager.AccountRemoteSource
import com.ralbenex.accountservices.moudle.BindPhoneModel
import com.ralbenex.accountservices.moudle.BindStatusData
import com.ralbenex.accountservices.moudle.BindStatusModel
import store.AccountResultStore

/**
 * The sign-in service's records of a user: which accounts are bound, and the bound phone.
 */
object AccountRepository {
    suspend fun getBindStatus(userId: String): BindStatusModel? {
        val answer = AccountRemoteSource.post("bindStatus", "userId" to userId, "token" to AccountResultStore.getToken())
        // An answer without a code yields null; a code that is not a number becomes -1, so "0"
        // gives 0 and "ok" gives -1.
        if (answer.code == null) return null
        val data = answer.data?.let { AccountRemoteSource.gson.fromJson(it, BindStatusData::class.java) }
        return BindStatusModel(answer.code.toIntOrNull() ?: -1, answer.message, data)
    }

    suspend fun bindPhone(userId: String, mobile: String?, code: String?, platform: String?): BindPhoneModel? {
        val answer = AccountRemoteSource.post("bindPhone", "userId" to userId, "token" to AccountResultStore.getToken(),
            "phone" to mobile, "code" to code, "area" to platform)
        if (answer.code == null) return null
        // The model echoes the mobile passed in, not a value from the answer; the platform
        // argument is sent as area.
        return BindPhoneModel(answer.code.toIntOrNull() ?: -1, answer.message, mobile)
    }
}
