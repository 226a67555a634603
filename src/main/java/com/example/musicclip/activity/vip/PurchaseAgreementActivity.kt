/*
 * Shows the purchase notice screen and turns parts of its text into tappable links. onCreate
 * inflates the binding and then calls initUi, which fills app-name placeholders and hides the
 * subscription rows when BaseApp.isDisabled() is false. initUi then attaches click ranges through
 * applyClickableSpan and applyDualClickableSpans, which build a SpannableString and switch the
 * TextView to LinkMovementMethod. The tap handlers copy a fixed number to the clipboard, open a
 * mailto intent, show a toast, or launch WebActivity with a "title" extra. binding must be
 * assigned before initUi runs, and onCreate keeps that order.
 */
package com.example.musicclip.activity.vip

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.musicclip.BaseApp
import com.example.musicclip.activity.WebActivity
import com.quanzhan.musicclip.R
import app.databinding.PurchaseAgreementBinding
import app.audio.ClickableTextSpan

class PurchaseAgreementActivity : AppCompatActivity() {

    lateinit var binding: PurchaseAgreementBinding
    /**
     * Held as fields so initUi can hand them to applyClickableSpan; each one forwards the tapped
     * view to a private handler with this activity as the receiver.
     */
    val copyQqListener =
        android.view.View.OnClickListener { copyQqNumber(this@PurchaseAgreementActivity, it) }
    val emailListener =
        android.view.View.OnClickListener { sendFeedbackEmail(this@PurchaseAgreementActivity, it) }
    val activationCodeListener =
        android.view.View.OnClickListener { showClipboardToast(it) }

    private fun showClipboardToast(view: android.view.View) {
        ToastUtils.showShort("clipboard")
    }

    private fun sendFeedbackEmail(activity: PurchaseAgreementActivity, view: android.view.View) {
        // If no app can handle ACTION_SENDTO, startActivity throws ActivityNotFoundException and
        // the catch block runs instead.
        try {
            val uri = Uri.parse("mailto:support@mail.example")
            val i = Intent(Intent.ACTION_SENDTO, uri)
            activity.startActivity(i)
        } catch (e: Exception) {
            // As a fallback, the same address is copied to the clipboard, and no toast is shown.
            val clipboard =
                activity.getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
            val clip = android.content.ClipData.newPlainText(null, "support@mail.example")
            clipboard.setPrimaryClip(clip)
        }
    }

    private fun onCloseClick(activity: PurchaseAgreementActivity, view: android.view.View) {
        activity.finish()
    }

    private fun openUserAgreement(activity: PurchaseAgreementActivity, view: android.view.View) {
        val i = Intent(activity, WebActivity::class.java)
        // VipBaseActivity uses the same title values, so both screens open the same WebActivity
        // page.
        i.putExtra("title", "用户协议")
        activity.startActivity(i)
    }

    private fun openPrivacyPolicy(activity: PurchaseAgreementActivity, view: android.view.View) {
        val i = Intent(activity, WebActivity::class.java)
        i.putExtra("title", "隐私政策")
        activity.startActivity(i)
    }

    private fun copyQqNumber(activity: PurchaseAgreementActivity, view: android.view.View) {
        val clipboard =
            activity.getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
        // Copies a fixed number and then confirms it with the localized label_clip_qq toast.
        val clip = android.content.ClipData.newPlainText("Label", "123456789")
        clipboard.setPrimaryClip(clip)
        ToastUtils.showShort(activity.resources.getString(R.string.label_clip_qq))
    }

    fun applyDualClickableSpans(
        textView: TextView,
        fullText: String,
        firstStart: Int,
        firstEnd: Int,
        secondStart: Int,
        secondEnd: Int,
        colorHex: String,
        enlarge: Boolean,
        listener1: android.view.View.OnClickListener,
        listener2: android.view.View.OnClickListener
    ) {
        // Applies two click ranges to one string, in the same colour, with a separate listener for
        // each range.
        val spannable = android.text.SpannableString(fullText)
        // Built in advance but attached only when enlarge is true.
        val sizeSpan = android.text.style.RelativeSizeSpan(1.4f)
        val clickSpan1 =
            ClickableTextSpan(
                android.graphics.Color.parseColor(colorHex),
                listener1
            )
        // The start index is inclusive and the end is exclusive, so end must be one past the last
        // tapped character.
        spannable.setSpan(
            clickSpan1,
            firstStart,
            firstEnd,
            android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (enlarge) spannable.setSpan(
            sizeSpan,
            firstStart,
            firstEnd,
            android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val clickSpan2 =
            ClickableTextSpan(
                android.graphics.Color.parseColor(colorHex),
                listener2
            )
        spannable.setSpan(
            clickSpan2,
            secondStart,
            secondEnd,
            android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (enlarge) spannable.setSpan(
            sizeSpan,
            secondStart,
            secondEnd,
            android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on a ClickableSpan are not delivered to its listener.
        textView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        textView.text = spannable
    }

    /**
     * enlarge decides whether the range is also scaled by 1.4x.
     */
    fun applyClickableSpan(
        textView: TextView,
        fullText: String,
        linkStart: Int,
        linkEnd: Int,
        color: Int,
        enlarge: Boolean,
        listener: android.view.View.OnClickListener
    ) {
        // Follows the same steps as applyDualClickableSpans, but for a single range and with a
        // colour int that is already resolved.
        val spannable = android.text.SpannableString(fullText)
        val sizeSpan = android.text.style.RelativeSizeSpan(1.4f)
        val clickSpan =
            ClickableTextSpan(
                color,
                listener
            )
        spannable.setSpan(
            clickSpan,
            linkStart,
            linkEnd,
            android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (enlarge) spannable.setSpan(
            sizeSpan,
            linkStart,
            linkEnd,
            android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        textView.text = spannable
    }

    fun initUi() {
        val dealFull = getString(R.string.label_buying_16)
        val marker13 = getString(R.string.label_buying_13)
        val marker12 = getString(R.string.label_buying_12)
        val marker18 = getString(R.string.label_buying_18)

        //根据语言选择协议标签
        val userAgreementLabel = if (BaseApp.nonEnglish) "《用户协议》" else "User Agreement"
        // These labels must appear exactly as written in label_buying_16, or the policy links are
        // not attached.
        val privacyPolicyLabel = if (BaseApp.nonEnglish) "《隐私条款》" else "Privacy Policy"

        val b = binding
        // When not disabled, the four subscription rows are hidden and the titles are filled with
        // the app name.
        if (!BaseApp.isDisabled()) {
            b.subscription1.visibility = View.GONE
            b.subscription2.visibility = View.GONE
            b.subscription3.visibility = View.GONE
            b.subscription4.visibility = View.GONE
            // The text is set first because the format on the next statement reads tvVipMode's own
            // text as its pattern.
            b.tvVipMode.setText(R.string.purchase_notice_tag4_two)
            b.vipResume.setText(R.string.purchase_notice_tag10_two)
            b.tvName1.text = String.format(
                getString(R.string.purchase_notice_title),
                AppUtils.getAppName()
            )
            b.tvVipMode.text = String.format(
                b.tvVipMode.text.toString() , AppUtils.getAppName()
            )
            // The format string takes the app name twice.
            b.tvName2.text = String.format(getString(R.string.purchase_notice_tag6),
                AppUtils.getAppName(),
                AppUtils.getAppName())
        }

        b.back.setOnClickListener { onCloseClick(this@PurchaseAgreementActivity, it) }

        // The link covers the last 9 characters; for a 30-character string the range is 21 until
        // 30.
        applyClickableSpan(
            b.tvQq,
            marker12,
            marker12.length - 9,
            marker12.length,
            Color.CYAN,
            false, copyQqListener
        )
        // The link covers the last 19 characters of marker13.
        applyClickableSpan(
            b.tvEmail,
            marker13,
            marker13.length - 19,
            marker13.length,
            Color.CYAN,
            false, emailListener
        )
        // The link starts just after the first '>'; if there is none, indexOf returns -1, the
        // start becomes 0 and the whole string is tappable and enlarged.
        applyClickableSpan(
            b.tvActivationCode,
            marker18,
            marker18.indexOf(">") + 1,
            marker18.length,
            Color.CYAN,
            true, activationCodeListener
        )

        // If the user-agreement label is missing, tvPolicyA keeps the text from its layout and
        // gets no links.
        if (dealFull.contains(userAgreementLabel)) {
            applyDualClickableSpans(
                b.tvPolicyA,
                dealFull,
                dealFull.indexOf(userAgreementLabel),
                dealFull.indexOf(userAgreementLabel) + userAgreementLabel.length,
                dealFull.indexOf(privacyPolicyLabel),
                dealFull.indexOf(privacyPolicyLabel) + privacyPolicyLabel.length,
                "#00ffbf",
                false,
                { openUserAgreement(this@PurchaseAgreementActivity, it) },
                { openPrivacyPolicy(this@PurchaseAgreementActivity, it) })
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initUi, because reading the lateinit binding earlier throws
        // UninitializedPropertyAccessException.
        binding = PurchaseAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUi()
    }
}
