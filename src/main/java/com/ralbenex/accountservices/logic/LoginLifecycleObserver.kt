/*
 * Unregisters the login launcher if its lifecycle owner is destroyed before a result arrives. It
 * shares the launcher and flag holders with the result callback in Login.
 */
package com.ralbenex.accountservices.logic

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class LoginLifecycleObserver constructor(
    private val isUnregistered: Ref.BooleanRef,
    private val activityResult: Ref.ObjectRef<ActivityResultLauncher<Intent>>
) :
    DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Skipped when the result callback has already unregistered; by then element is also null.
        if (!isUnregistered.element) {
            activityResult.element?.unregister()
        }
        // Removes itself so the owner no longer holds this observer.
        owner.lifecycle.removeObserver(this)
    }
}
