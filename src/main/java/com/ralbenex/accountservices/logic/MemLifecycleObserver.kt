/*
 * Does the same destroy-time cleanup as LoginLifecycleObserver, but its shared holders are
 * assigned through lateinit properties after construction.
 */
package com.ralbenex.accountservices.logic

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class MemLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Both must be assigned before the owner is destroyed, or onDestroy throws
     * UninitializedPropertyAccessException.
     */
    lateinit var isUnregistered: Ref.BooleanRef
    lateinit var activityResultLauncher: Ref.ObjectRef<ActivityResultLauncher<Intent>>

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (!isUnregistered.element) {
            activityResultLauncher.element?.unregister()
        }
        // Removes itself so the owner no longer holds this observer.
        owner.lifecycle.removeObserver(this)
    }


}
