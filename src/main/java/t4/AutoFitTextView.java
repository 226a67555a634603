/*
 * Fitting runs in onLayout, so each layout pass refits from the constructor's size, and text can
 * grow back after it gets shorter.
 */
package t4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that, when fitting is on, shrinks its text size until the text fits its width on one
 * line (never below 8sp), starting again from the size it was given.
 */
@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    private static final float MIN_TEXT_SP = 8f;
    private boolean enableFit;
    private float baseTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once; sizes set later, including those set by fitText, never change this
        // starting point.
        baseTextSize = getTextSize();
    }

    public void setEnableFit(boolean enableFit) {
        this.enableFit = enableFit;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (enableFit) {
            // Compound padding covers the icons as well as the padding, so only the width left for
            // the text counts.
            fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
        }
    }

    private void fitText(int available) {
        if (available <= 0 || getText() == null) {
            return;
        }
        String text = getText().toString();
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SP, getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = baseTextSize;
        paint.setTextSize(size);
        // Steps down 1px at a time until the text fits or the size is at or under the minimum; for
        // example, 48px text with 8sp at a scaled density of 3 (24px) tries 47, then 46, and so
        // on.
        while (size > min && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // Setting the size requests another layout; skipping an unchanged size lets that second
        // pass end the cycle.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
