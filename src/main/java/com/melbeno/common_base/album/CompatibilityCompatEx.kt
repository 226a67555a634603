/*
 * Wraps platform and AndroidX calls whose form depends on the SDK level (colors, drawables, typed
 * parcelable reads) as extension functions, and ties a resource's teardown to a LifecycleOwner.
 * installFor calls onAction once and hands it a dispose callback. It also registers an observer
 * that fires the same callback when the owner is destroyed. UninstallWrapperDispose keeps
 * onAction's result and the teardown block. The block runs at most once, only after a non-null
 * result is stored, and running it also unregisters the observer.
 */
package com.melbeno.common_base.album

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils

object CompatibilityCompatEx {

    @ColorInt
    fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)

    fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(this, id)
    }

    inline fun <reified T: Parcelable> Intent.getParcelableExtraCompat(name: String): T? = run {
        IntentCompat.getParcelableExtra(this, name, T::class.java)
    }

    inline fun <reified T: Parcelable> Bundle.getParcelableCompat(name: String): T? = run {
        // The typed getParcelable overload exists from API 33; older levels use the untyped
        // overload, and the result is cast to T by inference.
        if(Build.VERSION.SDK_INT >= 33) {
            getParcelable(name, T::class.java)
        } else {
            getParcelable(name)
        }
    }

    /**
     * T's own class loader is used in both branches; below API 33 the returned value is cast to T
     * without a class check.
     */
    inline fun <reified T> Parcel.readParcelableCompat() : T? = run {
        if(Build.VERSION.SDK_INT >= 33) {
            this.readParcelable(T::class.java.classLoader, T::class.java)
        } else {
            this.readParcelable(T::class.java.classLoader)
        }
    }

    inline fun <T> LifecycleOwner.installFor(
        crossinline onAction: (() -> Unit) -> T,
        crossinline onDispose: T.() -> Unit,
    ): () -> Unit {
        LogUtils.d("installFor")

        // An already destroyed owner gets a no-op back, and onAction is never called.
        if(lifecycle.currentState == Lifecycle.State.DESTROYED) {

            LogUtils.d("installFor lifecycle.currentState == Lifecycle.State.DESTROYED")
            return { }
        }

        // Filled in once the observer is registered, so the dispose block can unregister it
        val lifecycleObserverRef = Ref<DefaultLifecycleObserver>()

        // Teardown order is the caller's onDispose on the stored result first, then removal of the
        // observer if one has been registered.
        val dispose = UninstallWrapperDispose<T> { it ->
            LogUtils.d("installFor uninstall")

            onDispose(it)

            val lifecycleObserver = lifecycleObserverRef.value
            if (lifecycleObserver != null) {

                LogUtils.d("installFor uninstall removeObserver")

                lifecycle.removeObserver(lifecycleObserver)
            }
        }

        // onAction receives dispose as the callback it may call later; until this assignment
        // completes, result is null, so calling dispose inside onAction does nothing.
        dispose.result = onAction(dispose)


        if (dispose.isDisposed) {
            LogUtils.d("installFor uninstall.isDisposed()")
            dispose.invoke()
            return { }
        }

        // Destruction of the owner and a manual call share one dispose object, so whichever comes
        // first runs the teardown and the other finds the block cleared.
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                LogUtils.d("installFor uninstall onDestroy")
                dispose.invoke()
            }
        }

        lifecycle.addObserver(lifecycleObserver)
        // The reference is set only after addObserver, so a teardown before this point skips
        // removeObserver.
        lifecycleObserverRef.value = lifecycleObserver

        return dispose
    }



    /**
     * A null result keeps invoke from ever running the block, so a T that can be null may never be
     * torn down.
     */
    class UninstallWrapperDispose<T>(block: (T) -> Unit) : () -> Unit {

        var result: T? = null

        /**
         * Runs the block once with the result; does nothing while no result is set.
         */
        override fun invoke() {
            val currentBlock = block
            if (currentBlock != null) {
                val currentResult = result
                if (currentResult != null) {
                    block = null
                    currentBlock.invoke(currentResult)
                }
            }
        }

        /**
         * Declared after invoke but assigned from the constructor argument; setting it to null is
         * what makes invoke one-shot.
         */
        private var block: ((T) -> Unit)? = block

        val isDisposed: Boolean
            get() = block == null
    }

}
