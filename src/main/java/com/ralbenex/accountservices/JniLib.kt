/*
 * Exposes functions implemented in the native library bigger_as. The object's initializer loads it
 * on first access, so the first use throws if the library cannot be loaded.
 */
package com.ralbenex.accountservices

import android.content.Context

object JniLib {
    init {
        System.loadLibrary("bigger_as")
    }

    external fun openNative(context: Context)
    /**
     * Spreads the varargs unchanged into the native b.
     */
    fun saveUser(vararg args: Any) {
        b(*args)
    }

    // Native side of saveUser
    private external fun b(vararg args: Any)
    external fun clear(vararg args: Any)

    external fun agreeToPrivacy(application: Context)

    external fun m(context:Context, onAgree: (() -> Unit)?,onDisagree: (() -> Unit)?)

    external fun getMsg(code:Int):String
    external fun desDecrypt(context:Context,vararg args: Any):String
}
