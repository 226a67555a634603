/*
 * Shows a non-cancelable dialog of agreement text in which the agreement and policy phrases are
 * enlarged, colored and made clickable. The Chinese or English phrase is chosen from the
 * AccountConfig locale, and a click opens WebActivity with a title extra. onCreate sizes the
 * window, inflates the binding, then setupViews fills the title and content and wires both buttons
 * to the listeners given through setOnAgreeListener and setOnCancelListener. Subclasses must
 * override companyName and titleText, because the base getters throw and setupViews reads both.
 */
package com.ralbenex.accountservices.logic.quick

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.example.musicclip.activity.WebActivity
import com.blankj.utilcode.util.AppUtils
import databinding.DialogPrivacyBinding

open class PrivacyDialog(
    context: Context,
) : AppCompatDialog(context) {
    /**
     * Assigned in onCreate. setupViews reads it, so calling setupViews before onCreate throws.
     */
    lateinit var binding:DialogPrivacyBinding
    open val appName: String by lazy { AppUtils.getAppName() } // 应用名称
    private val appNameText: String by lazy { appName }
    /**
     * privacyContentText reads this, so the base getter's exception surfaces when the content is
     * first built unless a subclass overrides it.
     */
    open val companyName: String
        get() = throw NullPointerException()

    open val titleText:String
        get() = throw NullPointerException()

    /**
     * Only the Chinese resource receives appName as a format argument.
     */
    private val tip: String by lazy {
        if(AccountConfig.getInstance().isChineseLocale){
            context.getString(R.string.privacy_tip, appName)
        }else{
            context.getString(R.string.privacy_tip)
        }
    }
    // 服务协议与隐私声明内容
    val privacyContentText: String by lazy {
        // Formatted with appName and companyName as its two arguments. The phrases searched for
        // below must appear in the result to become links.
        context.getString(R.string.privacy_agreement_content, appName, companyName)
    }

    // 协议文本中用户协议与隐私政策部分的样式
    val privacyTextSpan: SpannableStringBuilder by lazy {
        // 创建一个SpannableStringBuilder对象
        val spannableStringBuilder = SpannableStringBuilder(privacyContentText)
        // 定义需要放大显示的文本
        val userAgreementText = run {
            val config = AccountConfig.getInstance()
            if(config.isChineseLocale) return@run "用户协议"
            return@run "User Agreement"
        }// 用户协议
        val privacyPolicyText = run {
            val config = AccountConfig.getInstance()
            if(config.isChineseLocale) return@run "隐私政策"
            return@run "Privacy Policy"
        }  // 隐私政策
        // 定义超链接的颜色
        val hyperlinkColor = Color.RED

        // 查找"用户协议"与"隐私政策"的位置
        val userAgreementIndex = privacyContentText.indexOf(userAgreementText)
        // indexOf finds only the first occurrence, or -1 when the phrase is absent. For example,
        // "User Agreement" found at 10 gives a span from 10 to 24, since the phrase has 14
        // characters.
        val privacyPolicyIndex = privacyContentText.indexOf(privacyPolicyText)
        Log.e("PrivacyDialog", "userAgreeIndex $userAgreementIndex privacyPolicyIndex $privacyPolicyIndex")
        // A missing phrase skips its span rather than passing -1 to setSpan.
        if(userAgreementIndex!=-1){
            applySizeSpan(spannableStringBuilder, userAgreementIndex, userAgreementIndex + userAgreementText.length,
                hyperlinkColor, true,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        (context as? Activity)?.run {
                            val intent = Intent(this, WebActivity::class.java).putExtra("title", "用户协议")
                            startActivity(intent)
                        }
                    }
                })
        }
        // 隐私政策
        if(privacyPolicyIndex!=-1) {
            applySizeSpan(
                spannableStringBuilder, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyText.length,
                hyperlinkColor, true,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        (context as? Activity)?.run {
                            val intent = Intent(this, WebActivity::class.java).putExtra("title", "隐私政策")
                            startActivity(intent)

                        }
                    }
                })
        }
        // Built once per dialog, so the styling is fixed at first access.
        spannableStringBuilder
    }

    private var initialized = false

    private var onAgreeListener: ((Dialog) -> Unit)? = null

    private var onCancelListener: (() -> Unit)? = null

    /**
     * The underlined flag controls both the 1.1× enlargement and the underline. updateDrawState
     * replaces the default link color with the given one.
     */
    fun applySizeSpan(
        text: SpannableStringBuilder,
        start: Int,
        end: Int,
        color: Int,
        underlined: Boolean,
        click: View.OnClickListener?
    ) {
        //超链接的高亮
        val sizeSpan = RelativeSizeSpan(1.1f) // 1.1 倍原字号
        if (underlined) {
            // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the enlarged
            // size.
            text.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 超链接的点击、颜色与下划线
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // With a null listener the span is still styled but does nothing when tapped.
                click?.onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underlined
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setBackgroundDrawableResource(com.ralbenex.accountservices.logic.R.color.privacy_dialog_bg)
            // 设置对话框宽度为屏幕宽度的 70%
            val widthPercentage = 0.7f
            // For example, a 1080 px wide screen gives a dialog 756 px wide, and the height wraps
            // the content.
            val widthPixels = (it.context.resources.displayMetrics.widthPixels * widthPercentage).toInt()
            it.setLayout(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding = DialogPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialized = true
        setupViews()
        // Back presses and outside touches no longer close the dialog, so only the button
        // listeners can end it.
        setCancelable(false)
    }

    fun setupViews() {
        // 设置标题文本
        binding.tvTitle.text = titleText
        binding.btnAgree.setOnClickListener {
            onAgreeClick()
        }

        binding.btnCancel.setOnClickListener {
            onCancelClick()
        }

        // Without LinkMovementMethod the ClickableSpans would render but never receive taps.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvContent.text = privacyTextSpan
    }

    /**
     * With no listener set, the button does nothing and the dialog stays open.
     */
    private fun onAgreeClick() {
        onAgreeListener?.invoke(this)
    }

    private fun onCancelClick() {
        onCancelListener?.invoke()
    }

    fun setOnAgreeListener(listener: ((Dialog) -> Unit)?) {
        onAgreeListener = listener
    }

    fun setOnCancelListener(listener: (() -> Unit)?) {
        onCancelListener = listener
    }
}
