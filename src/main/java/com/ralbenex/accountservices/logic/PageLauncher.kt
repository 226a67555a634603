package com.ralbenex.accountservices.logic

import android.content.Context
import android.content.Intent
import android.app.Activity

/**
 * Opens the member page, remembering which page sent the user there.
 */
object PageLauncher {
    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, source: String = "") {
        val mem = Mem.getInstance()
        mem.sourcePage = source
        val intent = mem.createMemIntent(context)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
