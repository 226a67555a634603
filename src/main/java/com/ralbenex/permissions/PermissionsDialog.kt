/*
 * A dialog that explains the requested permissions and offers confirm and cancel, and that also
 * serves as the PermissionsView driven by a permission flow. isRationale switches the confirm
 * label between confirm and settings, and it decides what confirming does. In rationale mode it
 * opens app settings through PermissionUtils.requestPermissions; otherwise it runs the stored
 * PermissionRequest or builds a TargetPermissionRequest. Each result passes through callback,
 * which forwards it and dismisses the dialog if it is still showing.
 */
package com.ralbenex.permissions

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog

/**
 * 权限申请的弹窗
 */
internal class PermissionsDialog(
    context: Activity,
    private vararg val permissions: String,
    resultCallback: (Boolean) -> Unit
) : ComponentDialog(context, 0), PermissionsView, View.OnClickListener {

    /**
     * Set by showRationale and cleared by hideRationale; read by updateConfirmText and onClick.
     */
    private var isRationale = false
    private val permissionsRationale by lazy {
        PermissionConfig(context, *permissions)
    }
    /**
     * Set by showRequest; while null, requestPermissions builds its own request.
     */
    private var request: PermissionRequest? = null
    /**
     * Wraps resultCallback so every result also closes the dialog; the isShowing check skips
     * dismissing an already hidden one.
     */
    private val callback: (Boolean) -> Unit = {
        resultCallback(it)
        if (isShowing) {
            dismiss()
        }
    }

    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    private lateinit var confirmButton: TextView
    private lateinit var cancelButton: TextView

    init {
        // Set before setupViews; later casts of ownerActivity to ComponentActivity report false
        // when they fail.
        ownerActivity = context
        setupViews()
    }

    /**
     * A grant is reported at once without showing the dialog.
     */
    override fun onGranted() {
        callback(true)
    }

    override fun showRationale() {
        isRationale = true
        show()
    }

    override fun showRequest(request: PermissionRequest) {
        this.request = request
        show()
    }

    override fun hideRationale() {
        isRationale = false
        show()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_permission_positive -> if (isRationale) requestViaActivityResult() else requestPermissions()
            R.id.btn_permission_negative -> callback(false)
        }
        // Both buttons close the dialog right away; a permission result arrives later through
        // callback.
        dismiss()
    }

    private fun updateConfirmText() {
        confirmButton.setText(if (isRationale) PermissionConfig.settingsRes else PermissionConfig.confirmRes)
    }

    private fun requestViaActivityResult() {
        (ownerActivity as? ComponentActivity)?.let {
            PermissionUtils.requestPermissions(it, *permissions, callback = callback)
        } ?: callback.invoke(false)
    }

    /**
     * The label is refreshed on every show because isRationale may change between shows.
     */
    override fun show() {
        updateConfirmText()
        super.show()
    }

    private fun requestPermissions() {
        val currentRequest = request
        if (currentRequest != null) {
            // A request supplied through showRequest takes precedence over building one here.
            currentRequest.request()
            return
        }
        val activity = ownerActivity as? ComponentActivity
        if (activity == null) {
            callback.invoke(false)
        } else {
            // This dialog is passed in as the view, so the requester can call back into onGranted
            // or showRationale.
            TargetPermissionRequest(PermissionRequester(activity, this, *permissions)).request()
        }
    }

    private fun setupViews() {
        val configuration = PermissionConfig
        setContentView(configuration.dialogLayout)
        cancelButton= findViewById(R.id.btn_permission_negative)
        confirmButton = findViewById(R.id.btn_permission_positive)
        contentText = findViewById(R.id.tv_permission_content)
        titleText = findViewById(R.id.tv_permission_title)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        updateConfirmText()
        titleText.setText(configuration.titleRes)
        cancelButton.setText(configuration.cancelRes)
        confirmButton.setText(configuration.confirmRes)
        contentText.text = permissionsRationale.buildRationale()
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        // 6 dp converted to pixels; at density 3.0 each of the 8 radii (x and y for four corners)
        // is 18 px.
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics)
        val radii = FloatArray(8)
        for (i in radii.indices) {
            radii[i] = radius
        }
        window?.let {
            val drawable: Drawable = ShapeDrawable(RoundRectShape(radii, null, null))
            drawable.setTint(Color.WHITE)
            it.setBackgroundDrawable(drawable)
        }
    }


}
