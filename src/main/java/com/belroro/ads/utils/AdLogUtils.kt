package com.belroro.ads.utils

import android.util.Log

/**
 * Log helper of the ads module: writes only in debug mode, tagging each line with the calling
 * method, [methodOffset] frames above the caller of [log].
 */
class AdLogUtils private constructor() {
    private var debug = false
    private var methodOffset = 0

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setMethodOffset(offset: Int) {
        methodOffset = offset
    }

    companion object {
        private val instance = AdLogUtils()

        @JvmStatic
        fun getInstance(): AdLogUtils = instance

        @JvmStatic
        fun log(tag: String, prefix: String, msgs: Array<out String>) {
            if (!instance.debug) return
            val trace = Throwable().stackTrace
            val caller = trace.getOrNull(1 + instance.methodOffset)?.let { "${it.methodName}(${it.fileName}:${it.lineNumber}) " } ?: ""
            for (msg in msgs) Log.d(tag, "$caller$prefix$msg")
        }
    }
}
