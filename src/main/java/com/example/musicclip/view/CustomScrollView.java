/*
 * A NestedScrollView whose scrolling can be switched off through setScrollingEnabled. When
 * scrolling is off, it neither intercepts child touches nor accepts the press that starts a new
 * gesture. When it is on, both calls pass to NestedScrollView unchanged.
 */
package com.example.musicclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CustomScrollView extends NestedScrollView {
    public boolean scrollingEnabled = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            // 禁止上下滑动
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN turns down the whole gesture, so its later moves don't
        // reach this view. Moves of a gesture already under way still go to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !scrollingEnabled) {
            // 禁止上下滑动
            return scrollingEnabled;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
