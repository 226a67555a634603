package app.audio

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableTextSpan(var mlinkcolor: Int, var mlistener: View.OnClickListener?) : ClickableSpan() {
    override fun onClick(widget: View) {
        // mlistener must be set before a click, or this throws.
        mlistener!!.onClick(widget)
    }

    /**
     * Only the color is applied. The underline is dropped so the link shows by color alone.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = mlinkcolor
        ds.isUnderlineText = false
    }

}
