/*
 * A dialog whose message can be set before or after it is created. setMessage stores the text, and
 * updateMessage applies it once the layout exists; onCreate applies whatever was stored earlier.
 */
package com.ralbenex.commonbase.base.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.quanzhan.musicclip.R

/**
 * The loading dialog: a spinner with an optional message below it.
 */
open class LoadDialog(activity: Activity) : AppCompatDialog(activity) {

    private var message: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.load_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        updateMessage()
    }

    fun setMessage(text: CharSequence?) {
        message = text
        updateMessage()
    }

    private fun updateMessage() {
        // Before onCreate the label does not exist yet, so the text stays stored until onCreate
        // calls this again.
        val view = findViewById<TextView>(R.id.load_message) ?: return
        view.text = message
        // Null or empty text hides the label instead of leaving a blank gap.
        view.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
