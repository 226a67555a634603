/*
 * Defines the per-platform account contract: the dispatcher picks a handler by comparing its tag
 * with a platform type, runs the suspending operations, and relays Activity binding, activity
 * results and release.
 */
package com.ralbenex.accountservices.manager

import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ResultModel

interface AccountHandler {

    /**
     * Equality with a caller's platform type is the only test the dispatcher uses to choose this
     * handler.
     */
    val tag: Int

    /**
     * Used by dispatch only when no token is given.
     */
    suspend fun authenticate(phone: String?,code: String?): ResultModel?

    suspend fun authenticateWithToken(token: String): ResultModel?

    suspend fun login(): ResultModel?

    suspend fun unregister(): ResultModel?

    suspend fun logout(): ResultModel?

    fun attachActivity(activity: ComponentActivity)

    fun release()

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )
}
