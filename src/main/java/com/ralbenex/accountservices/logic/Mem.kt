/*
 * Entry points for the member flow. A singleton carries the source page, static helpers pass
 * callbacks to JniLib.m, and a builder creates the explicit member-page Intent. startAutoMem
 * passes an AutoMemProgramme as the success callback, with no failure callback.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib

class Mem {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: Mem? = null


        /**
         * The same double-checked lazy singleton as Login.
         */
        fun getInstance(): Mem {
            if (instance == null) {
                synchronized(Mem::class.java) {
                    if (instance == null) {
                        instance = Mem()
                    }
                }
            }
            return instance!!
        }

        /**
         * Either callback may be null; both are passed to JniLib.m unchanged, together with the
         * context.
         */
        fun checkLogin(
            context: Context,
            succeedCall: (() -> Unit)?,
            failCall: (() -> Unit)?
        ) {
            JniLib.m(context, succeedCall, failCall)
        }

        fun startAutoMem(context: Context) {
            val autoMem = AutoMemProgramme(context)
            JniLib.m(context, autoMem, null)
        }

    }


    /**
     * Mutable and held by the singleton, so a value set by one caller stays visible to later
     * callers until it is overwritten; it starts empty.
     */
    var sourcePage = ""


    /**
     *  获取打开Activity的
     */
    fun createMemIntent(context: Context): Intent {
        // Throws NullPointerException when buriedPointConfig supplies no member activity, instead
        // of returning an Intent without a target.
        val memActivity = AccountConfig.getInstance().buriedPointConfig.getMemActivity()
            ?: throw NullPointerException("memActivity is null, please set memActivity in MemConfig ")
        return Intent(context, memActivity)
    }


}
