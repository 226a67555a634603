package app.audio

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableTextSpan(var linkColor: Int, var listener: View.OnClickListener?) : ClickableSpan() {
    override fun onClick(widget: View) {
        // listener must be set before a click, or this throws.
        listener!!.onClick(widget)
    }

    /**
     * Only the color is applied. The underline is dropped so the link shows by color alone.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = false
    }

}
