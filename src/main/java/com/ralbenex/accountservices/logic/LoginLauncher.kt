package com.ralbenex.accountservices.logic

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Opens the login page.
 */
object LoginLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val intent = Login.getInstance().createLoginIntent(context)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Opens the login page for a result and waits for it: 888 when the user logged in.
     */
    suspend fun login(context: Context, lifecycleOwner: LifecycleOwner?, registry: ActivityResultRegistry): Int =
        suspendCancellableCoroutine { continuation ->
            Login.getInstance().getLoginActivityResultLauncher(context, lifecycleOwner, registry) {
                if (continuation.isActive) continuation.resume(it.resultCode)
            }
        }
}
