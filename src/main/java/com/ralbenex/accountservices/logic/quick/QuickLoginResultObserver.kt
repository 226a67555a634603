/*
 * Unregisters the shared result launcher when the owner is destroyed, unless the launched flag is
 * set, then removes itself as an observer. Both lateinit refs must be assigned before onDestroy
 * runs, or it throws.
 */
package com.ralbenex.accountservices.logic.quick

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class QuickLoginResultObserver : DefaultLifecycleObserver {
    lateinit var launched: Ref.BooleanRef
    lateinit var resultLauncher: Ref.ObjectRef<ActivityResultLauncher<Intent>?>

    /**
     * 界面销毁回调
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (launched.element.not()) {
            resultLauncher.element?.unregister()
        }
        owner.lifecycle.removeObserver(this)
    }
}
