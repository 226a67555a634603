/*
 * Shows a dialog with the app's agreement text, two tappable links inside that text, and cancel
 * and confirm buttons, and reports each tap to an optional listener. onCreateDialog inflates the
 * layout and binds the three views, then calls setupContent, which needs those views already
 * bound, and finally narrows the window. setupContent builds the text from a string resource and
 * places the two link spans by searching for fixed marker text, choosing Chinese or English
 * markers from BaseApp.nonEnglish. Button taps notify the listener and then dismiss; link taps
 * only notify.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.AppUtils
import com.example.musicclip.BaseApp
import com.quanzhan.musicclip.R

class PrivacyDialog : DialogFragment() {

    interface PrivacyListener {
        fun onCancel()
        fun onConfirm()
        fun onUserAgreementClick()
        fun onPrivacyClick()
    }

    private var listener: PrivacyListener? = null

    /**
     * Returns this so the call can be chained; with no listener set, the buttons still dismiss the
     * dialog and the links do nothing.
     */
    fun setListener(listener: PrivacyListener): PrivacyDialog {
        this.listener = listener
        return this
    }

    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView
    private lateinit var contentView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = Dialog(requireActivity())
        val inflater = this.activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_privacy, null)
        builder.setContentView(view)
        builder.setCanceledOnTouchOutside(false)
        cancelButton = view.findViewById(R.id.dialog_cancel)
        confirmButton = view.findViewById(R.id.dialog_confirm)
        contentView = view.findViewById(R.id.dialog_content)
        setupContent()
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        builder.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val d = (this.context as Activity).windowManager.defaultDisplay // 获取屏幕宽、高用

        val wlp = builder.window!!.attributes //获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a 756-pixel-wide dialog; toInt drops any
        // fraction.
        wlp.width = (d.width * 0.7).toInt() //宽度为屏幕宽度0.7倍
        builder.window!!.attributes = wlp
        return builder
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }

    private fun setupContent() {
        cancelButton.setOnClickListener { view -> onCancelClick(view) }
        confirmButton.setOnClickListener { view -> onConfirmClick(view) }

        // The resource takes the app name as its format argument, and the markers searched below
        // must appear in the formatted result.
        val content = getString(R.string.privacy_policy_user_agreement_content, AppUtils.getAppName())
        val contentBuilder = SpannableStringBuilder()
        contentBuilder.append(content)

        // Both spans draw their range in the same colour with an underline, and differ only in
        // which listener callback a tap triggers.
        val userSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                listener?.onUserAgreementClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#009ad6")
                ds.isUnderlineText = true

            }
        }
        val privacySpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                listener?.onPrivacyClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#009ad6")
                ds.isUnderlineText = true
            }
        }
        // Each span starts at the first occurrence of its marker and covers a fixed number of
        // characters: 6 for the Chinese markers and 14 for the English ones. So if "User" is found
        // at index 20, the span covers indices 20 to 33. The text must contain each marker with at
        // least that many characters from it onward.
        if (BaseApp.nonEnglish) {
            contentBuilder.setSpan(
                userSpan,
                contentBuilder.toString().indexOf("《用户"),
                contentBuilder.toString().indexOf("《用户") + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            contentBuilder.setSpan(
                privacySpan,
                contentBuilder.toString().indexOf("《隐私"),
                contentBuilder.toString().indexOf("《隐私") + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            contentView.text = contentBuilder
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpans.
            contentView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            contentBuilder.setSpan(
                userSpan,
                contentBuilder.toString().indexOf("User"),
                contentBuilder.toString().indexOf("User") + 14,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            contentBuilder.setSpan(
                privacySpan,
                contentBuilder.toString().indexOf("Privacy"),
                contentBuilder.toString().indexOf("Privacy") + 14,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            contentView.text = contentBuilder
            contentView.movementMethod = LinkMovementMethod.getInstance()
        }

    }
}
