/*
 * Abstracts where the picker is launched from, so wrappers need not know whether the caller is an
 * activity, a fragment or a bare context. Each host supplies a Context and an
 * ActivityResultRegistry registration; startActivityForResult uses that registration to launch a
 * wrapper once and route the result back to the wrapper's parseResult.
 */
package com.melbeno.common_base.album

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import java.util.UUID

sealed class AlbumHost(){

    abstract fun <I : Any?, O : Any?> registerForActivityResult(
        contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I>

    fun startActivityForResult(wrapper: AlbumWrapper<*>) {
        // Declared before assignment so the callback below can refer to the launcher it belongs
        // to.
        var launcher: ActivityResultLauncher<ActivityInput>? = null
        launcher =
            registerForActivityResult(DefaultActivityResultContract()) {
                wrapper.parseResult(it)
                // Registrations made on the registry without a lifecycle owner stay until
                // unregistered, so each one-shot launcher removes itself after delivering its
                // result.
                launcher?.unregister()
            }
        launcher.launch(wrapper)
    }

    class FragmentHost(private val fragment: Fragment) : AlbumHost() {
        override val context: Context
            get() = fragment.requireContext()

        override fun <I : Any?, O : Any?> registerForActivityResult(
            contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>
        ): ActivityResultLauncher<I> {
            // Prefers the fragment's own registry when it exposes one, otherwise the host
            // activity's; requireActivity throws if the fragment is detached.
            val resultRegistry: ActivityResultRegistry =
                if (fragment is ActivityResultRegistryOwner) fragment.activityResultRegistry
                else fragment.requireActivity().activityResultRegistry
            // A random key gives every launch its own registration, so repeated launches do not
            // collide.
            return resultRegistry.register(UUID.randomUUID().toString(), contract, callback)
        }
    }

    class ActivityHost(private val activity: ComponentActivity) : AlbumHost() {
        override val context: Context
            get() = activity

        override fun <I : Any?, O : Any?> registerForActivityResult(
            contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>
        ): ActivityResultLauncher<I> {
            return activity.activityResultRegistry.register(UUID.randomUUID().toString(), contract, callback)
        }
    }

    class ContextHost(override val context: Context) : AlbumHost() {

        /**
         * Unwraps ContextWrapper layers via baseContext until a FragmentActivity appears; meeting
         * any other Activity, or a context that is not a wrapper, yields null.
         */
        private fun getActivity(context: Context): FragmentActivity? {
            var ctx = context
            while (ctx !is FragmentActivity && ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return null
                }
                ctx = ctx.baseContext
            }
            return if (ctx is FragmentActivity) {
                ctx
            } else null
        }

        override fun <I : Any?, O : Any?> registerForActivityResult(
            contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>
        ): ActivityResultLauncher<I> {
            // Falls back to the top activity from ActivityUtils, and throws
            // IllegalArgumentException when neither is a FragmentActivity.
            val activity=getActivity(context)?:(ActivityUtils.getTopActivity() as? FragmentActivity)
            ?: throw IllegalArgumentException("Not find FragmentActivity")
            return ActivityHost(activity).registerForActivityResult(contract, callback)
        }

    }

    abstract val context: Context
}
