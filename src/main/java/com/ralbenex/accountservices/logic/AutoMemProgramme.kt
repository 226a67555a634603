/*
 * Decides whether to call PageLauncher.launch, based on the remote auto-open mode and the stored
 * enter-app count. Mem.startAutoMem hands this to JniLib.m as the success callback.
 */
package com.ralbenex.accountservices.logic

import store.AccountResultStore
import android.content.Context
import com.ralbenex.accountservices.AccountConfig

/**
 * 自动跳转会员中心规则
 */
class AutoMemProgramme(private val context: Context) : () -> Unit {

    override fun invoke() {
        AccountConfig.getInstance()
            .remoteConfig?.let {
                // Mode 0, and any value other than 1 or 2, launches nothing.
                when (it.getMemAutoOpen()) {
                    0 -> {

                    }
                    1 -> {
                        PageLauncher.launch(context, "AutoEnter")
                    }
                    2 -> {
                        // Mode 2 skips a count of 1. For example, count 1 launches nothing, while
                        // count 2 or more launches with the AutoEnter tag.
                        if (AccountResultStore.getEnterAppCount() > 1) {
                            PageLauncher.launch(context, "AutoEnter")
                        }
                    }
                }
            }
            ?: run {
                // With no remote config it falls back to launching without the AutoEnter tag, so
                // an unconfigured app always calls launch.
                PageLauncher.launch(context)
            }
    }

}
