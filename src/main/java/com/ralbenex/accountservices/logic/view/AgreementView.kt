/*
 * Shows an agreement sentence with two embedded links that call the listener's privacy and
 * child-policy callbacks, while a tap elsewhere on the view toggles a checked state shown by a
 * left icon. At inflation it reads per-side icon sizes from attributes, resizes any compound
 * drawables set in XML, then builds the linked text. The checked and unchecked icons come from
 * resource ids the listener supplies, so setAgreementViewListener has to run before any icon can
 * appear. A toggle updates the icon first and then reports the new state.
 */
package com.ralbenex.accountservices.logic.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralbenex.accountservices.logic.R
import app.audio.ClickableTextSpan
import androidx.core.content.ContextCompat
import agreement.AgreementListener

class AgreementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {


    /**
     * Starts false and changes only through setChecked, which both the toggle click and outside
     * callers use.
     */
    private var checked = false
    private var listener: AgreementListener? = null

    /**
     * Icons are cached once loaded; while either one is null, every setChecked call tries to load
     * both again.
     */
    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null
    /**
     * Target sizes in pixels for each side, 0 when the attribute is absent; a 0 on one axis means
     * that side is derived from the drawable's aspect ratio.
     */
    private var leftWidth: Int = 0
    private var leftHeight: Int = 0
    private var topWidth: Int = 0
    private var topHeight: Int = 0
    private var rightWidth: Int = 0
    private var rightHeight: Int = 0
    private var bottomWidth: Int = 0
    private var bottomHeight: Int = 0

    init {

        val style = context.obtainStyledAttributes(attrs, R.styleable.a)

        leftWidth = style.getDimensionPixelOffset(R.styleable.a_drawableLeftWidth, 0)
        leftHeight = style.getDimensionPixelOffset(R.styleable.a_drawableLeftHeight, 0)
        topWidth = style.getDimensionPixelOffset(R.styleable.a_drawableTopWidth, 0)
        topHeight = style.getDimensionPixelOffset(R.styleable.a_drawableTopHeight, 0)
        rightWidth = style.getDimensionPixelOffset(R.styleable.a_drawableRightWidth, 0)
        rightHeight = style.getDimensionPixelOffset(R.styleable.a_drawableRightHeight, 0)
        bottomWidth = style.getDimensionPixelOffset(R.styleable.a_drawableBottomWidth, 0)
        bottomHeight = style.getDimensionPixelOffset(R.styleable.a_drawableBottomHeight, 0)


        var index = 0
        // compoundDrawables is ordered left, top, right, bottom, so the running index picks the
        // matching size pair; null slots are skipped inside setDrawableBounds.
        compoundDrawables.forEach {
            when (index++) {
                0 -> setDrawableBounds(it, leftWidth, leftHeight)
                1 -> setDrawableBounds(it, topWidth, topHeight)
                2 -> setDrawableBounds(it, rightWidth, rightHeight)
                3 -> setDrawableBounds(it, bottomWidth, bottomHeight)
                else -> {}
            }
        }

        style.recycle()


        setupAgreementText()
    }


    private fun onLeftLinkClick() {
        listener?.onPrivacyClick()
    }

    private fun onRightLinkClick() {
        listener?.onChildPolicyClick()
    }

    private fun onToggleClick() {
        setChecked(!checked)
        listener?.onCheckedChange(checked)
    }

    private fun loadDrawables() {
        // Without a listener nothing is loaded and both fields stay null.
        listener?.let {
            uncheckedDrawable = ContextCompat.getDrawable(context, it.getUncheckedIcon())
            checkedDrawable = ContextCompat.getDrawable(context, it.getCheckedIcon())
        }
    }

    private fun setDrawableBounds(drawable: Drawable?, width: Int, height: Int) {
        if (drawable != null) {
            // Height over width of the drawable's own size, used to fill in whichever side was
            // given as 0. Example: a 40x20 icon gives scale 0.5, so width 0 with height 30 yields
            // right 30 / 0.5 = 60, and width 24 with height 0 yields bottom 24 * 0.5 = 12.
            val scale = drawable.intrinsicHeight.toDouble() / drawable.intrinsicWidth.toDouble()
            drawable.setBounds(0, 0, width, height)
            val bounds = drawable.bounds
            // Both sizes 0 means nothing was configured, and the bounds stay 0,0,0,0.
            if (bounds.right == 0 && bounds.bottom == 0) {
                return
            }
            if (bounds.right == 0) { // 基于bottom计算出right
                bounds.right = (bounds.bottom / scale).toInt()
                drawable.setBounds(bounds) // 此处修正bounds需重新设置一次
            }
            if (bounds.bottom == 0) { // 基于right计算出bottom
                bounds.bottom = (bounds.right * scale).toInt()
                drawable.setBounds(bounds) // 此处修正bounds需重新设置一次
            }
        }
    }

    /**
     * 设置监听器
     */
    fun setAgreementViewListener(listener: AgreementListener) {
        this.listener = listener
    }

    /**
     * 设置选中状态
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        // Icons are fetched on first use; if no listener is set yet they stay null and the current
        // compound drawables are left as they were.
        if (checkedDrawable == null || uncheckedDrawable == null) {
            loadDrawables()
        }
        val drawable = if (checked) checkedDrawable else uncheckedDrawable
        if (drawable != null) {
            // The icon goes into the left slot at its intrinsic size and the other three slots
            // become null, so the sizes read in init do not apply to it.
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }


    private fun setupAgreementText() {
        // Each link string must occur inside the content string; its span covers the first
        // occurrence, and a missing one would give indexOf -1, which setSpan does not accept.
        val contentStr = context.getString(R.string.e)
        val privacyStr = context.getString(R.string.z)
        val termsStr = context.getString(R.string.r)
        val spannableText = SpannableString(contentStr)

        val clickableColor = ContextCompat.getColor(context, R.color.a)
        spannableText.setSpan(
            ClickableTextSpan(clickableColor) {
                onLeftLinkClick()
            },
            contentStr.indexOf(privacyStr),
            contentStr.indexOf(privacyStr) + privacyStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannableText.setSpan(
            ClickableTextSpan(clickableColor) { onRightLinkClick() },
            contentStr.indexOf(termsStr),
            contentStr.indexOf(termsStr) + termsStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod dispatches touches on the text to its clickable spans; without it the
        // two link callbacks would not fire.
        movementMethod = LinkMovementMethod.getInstance()
        text = spannableText

        // Taps on the view flip the checked state and notify the listener.
        setOnClickListener { onToggleClick() }
    }
}
