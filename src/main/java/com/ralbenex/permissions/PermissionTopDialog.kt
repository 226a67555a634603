/*
 * Shows a transparent, top-anchored dialog that cannot be cancelled by the user and carries a
 * title and a rationale text built from the requested permissions. onCreate sets up the window,
 * then setupContent applies the configured layout, sizes the dialog to 95% of the display width
 * and applies optional colors. showAfterDelay runs a coroutine on the dialog's lifecycleScope that
 * waits and then shows the dialog. dismiss cancels that pending job, so a dialog dismissed during
 * the wait is never shown afterwards.
 */
package com.ralbenex.permissions

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * 权限申请的顶部弹窗
 */
internal class PermissionTopDialog(
    private val activity: Activity,
    private vararg val permissions: String,
) : ComponentDialog(activity, 0) {

    /**
     * Lazy, so the rationale is built only when setupContent first reads it.
     */
    private val permissionsRationale by lazy { PermissionConfig(context, *permissions) }

    private lateinit var contentText: TextView
    private lateinit var titleText: TextView
    
    /**
     * The pending delayed-show coroutine, or null before showAfterDelay has run.
     */
    private var job: Job? = null

    override fun dismiss() {
        // Cancelling before super.dismiss stops a still-waiting showAfterDelay from calling show()
        // later.
        if (job?.isActive == true) {
            job?.cancel()
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature request runs here, before setupContent calls setContentView, which Android
        // requires.
        window?.let { window ->
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.TOP)
        }
        setupContent()
    }

    private fun setupContent() {
        val configuration = PermissionConfig
        setContentView(configuration.topDialogLayout)
        // 设置宽高
        window?.let { window ->
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Example: a display 1080 px wide gives a dialog 1026 px wide, with its height
            // following the content.
            window.setLayout((displayMetrics.widthPixels * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        contentText = findViewById(R.id.tv_permission_content)
        titleText = findViewById(R.id.tv_permission_title)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // A value of 0 counts as unset, so the layout's own card color stays.
        if (configuration.cardColor != 0) {
            findViewById<CardView>(R.id.card).setCardBackgroundColor(configuration.cardColor)
        }

        if (configuration.textColor != 0) {
            contentText.setTextColor(configuration.textColor)
            titleText.setTextColor(configuration.textColor)
        }
        titleText.setText(configuration.titleRes)
        contentText.text = permissionsRationale.buildRationale()
    }

    fun showAfterDelay(delayMillis: Long) {
        // Cancelling the previous job restarts the wait, so only the latest call leads to show().
        if (job?.isActive == true) {
            job?.cancel()
        }
        job = lifecycleScope.launch(Dispatchers.Main) {
            try {
                delay(delayMillis)
                // Throws if the job was cancelled after the delay resumed, so show() is skipped.
                ensureActive()
                show()
            } catch (e: CancellationException) {
                // Cancellation from dismiss or a newer call ends up here and is only logged.
                e.printStackTrace()
            }
        }
    }
}
