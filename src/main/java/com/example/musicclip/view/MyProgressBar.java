/*
 * Draws a round play control in three looks: an idle face (red disc with the record bitmap), a
 * paused face (ring, progress arc, triangle and time) and a playing face (ring, arc, two strokes
 * or the triangle at the end, and time). Taps toggle playing and notify the listener, and each
 * switch to playing starts a counter thread that advances progress once a second and posts
 * redraws. onMeasure must run before an arc face is drawn because it builds arcRect from the
 * measured size. The UI thread and counter threads share playing, progress and counter.
 */
package com.example.musicclip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanzhan.musicclip.R;

import app.audio.DpUtils;

public class MyProgressBar extends View {
    /**
     * Measured size minus padding, set in onMeasure; all drawing centres on half of these values.
     */
    public int contentWidth, contentHeight;
    public int diameter;//圆直径
    public RectF arcRect;//圆绘制区域
    public int strokeWidth;//圆形区域颜色宽度
    public int textOffset;// 文字偏移基准点的距离
    public int tickHalfWidth;//停止图标的半宽
    public int tickLength;// 停止图标的长度
    public int spacing;
    public int triangleHeight;
    public Paint trackPaint;//滚动区域
    public Paint progressPaint;// 滚动条
    public Paint linePaint;//播放图标
    public Paint circlePaint;
    public Paint bitmapPaint;//声音唱片
    public Paint textPaint;//时间
    public boolean idle = true;//当前视图应该显示声音唱片还是进度条，默认为true 表示声音唱片 false进度条
    public boolean playing = false;//当前状态未播放
    /**
     * Both duration and progress are in seconds; the arc sweep is progress * 360 / duration, so
     * duration must stay above zero.
     */
    public int duration = 2 * 60;// 设置最长音频录制时间：秒
    public int progress = 0;//当前时间

    public OnToggleListener listener;
    /**
     * The thread counting for the current play; an older one stops when it wakes.
     */
    public volatile Thread counter;

    /**
     * Chains down to the four-argument constructor, where the dp sizes and the paints are set up.
     */
    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Converts fixed dp sizes to pixels once, so the drawing keeps its proportions across
        // screen densities.
        textOffset = DpUtils.dpToPx(2, context);
        strokeWidth = DpUtils.dpToPx(5, context);
        tickHalfWidth = DpUtils.dpToPx(10, context);
        tickLength = DpUtils.dpToPx(15, context);
        spacing = DpUtils.dpToPx(20, context);
        triangleHeight = DpUtils.dpToPx(30, context);
        //轨迹
        trackPaint = createPaint(strokeWidth, Color.BLACK);
        //进度
        progressPaint = createPaint(strokeWidth, Color.RED);

        linePaint = new Paint();
        linePaint.setStrokeWidth(DpUtils.dpToPx(2, context));
        linePaint.setColor(Color.RED);

        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);

        bitmapPaint = new Paint();

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        // Text size is in raw pixels, unlike the dp sizes above; centre alignment makes the x
        // passed to drawText the middle of the text.
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * A stroke-only paint with round caps, so drawArc draws a ring rather than a filled wedge and
     * the progress arc has rounded ends.
     */
    public final Paint createPaint(float width, int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        return paint;
    }
    public boolean isPlaying() {
        return playing;
    }
    /**
     * Returns to the idle face at progress zero; clearing playing also makes a running counter
     * thread stop at its next check. It calls invalidate, so it belongs on the UI thread.
     */
    public void reset() {
        idle = true;
        playing = false;
        progress = 0;
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The idle face is drawn once: clearing the flag here means the next redraw, from any
        // cause, shows the paused ring instead.
        if (idle) {
            idle = false;
            canvas.drawCircle(contentWidth / 2, contentHeight / 2, contentWidth / 2, circlePaint);
            // The bitmap is centred by subtracting half its width and height from the content
            // centre.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.record);
            canvas.drawBitmap(bitmap, contentWidth / 2 - bitmap.getWidth() / 2, contentHeight / 2 - bitmap.getHeight() / 2, bitmapPaint);
        } else if (playing) {
            canvas.drawArc(arcRect, 0, 360, false, trackPaint);
            // The arc starts at 270 degrees, the top, and sweeps clockwise; with integer maths and
            // duration 120, progress 30 gives 30 * 360 / 120 = 90 degrees, a quarter ring.
            canvas.drawArc(arcRect, 270, progress * 360 / duration, false, progressPaint);
            // Before the end, two vertical strokes stand either side of the centre; once progress
            // equals duration the triangle is drawn as in the paused face.
            if (duration != progress) {
                canvas.drawLine(contentWidth / 2 - tickHalfWidth, contentHeight / 2 - tickHalfWidth - tickLength, contentWidth / 2 - tickHalfWidth, contentHeight / 2 - strokeWidth, progressPaint);
                canvas.drawLine(contentWidth / 2 + tickHalfWidth, contentHeight / 2 - tickHalfWidth - tickLength, contentWidth / 2 + tickHalfWidth, contentHeight / 2 - strokeWidth, progressPaint);
            } else {
                // Triangle from a point above the centre down to the centre line and across to the
                // right; linePaint keeps the default fill style, so it is drawn solid.
                Path mPath = new Path();
                mPath.moveTo(contentWidth / 2 - tickHalfWidth, contentHeight / 2 - triangleHeight);
                mPath.lineTo(contentWidth / 2 - tickHalfWidth, contentHeight / 2);
                mPath.lineTo(contentWidth / 2 + tickLength, contentHeight / 2 - tickLength);
                mPath.close();
                canvas.drawPath(mPath, linePaint);
            }
            // Formats progress as mm:ss with a fixed leading zero and the seconds split into
            // digits: progress 75 gives "0" + 1 + ":" + 1 + 5, that is 01:15.
            canvas.drawText("0" + progress / 60 + ":" + progress % 60 / 10 + progress % 60 % 10, contentWidth / 2, contentHeight - textOffset, textPaint);
        } else {
            // Paused face: the arc keeps the progress reached when playing stopped, and the
            // triangle replaces the strokes.
            canvas.drawArc(arcRect, 0, 360, false, trackPaint);
            canvas.drawArc(arcRect, 270, progress * 360 / duration, false, progressPaint);
            Path mPath = new Path();
            mPath.moveTo(contentWidth / 2 - tickHalfWidth, contentHeight / 2 - triangleHeight);
            mPath.lineTo(contentWidth / 2 - tickHalfWidth, contentHeight / 2);
            mPath.lineTo(contentWidth / 2 + tickLength, contentHeight / 2 - tickLength);
            mPath.close();
            canvas.drawPath(mPath, linePaint);
            canvas.drawText("0" + progress / 60 + ":" + progress % 60 / 10 + progress % 60 % 10, contentWidth / 2, contentHeight - textOffset, textPaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must run first so getMeasuredWidth and getMeasuredHeight hold this
        // pass's values.
        this.contentWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        this.contentHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();

        this.diameter = Math.min(contentWidth, contentHeight); //直径为宽和高的最小值
        int arcDiameter = (int) (Math.max(contentWidth, contentHeight) - Math.max(trackPaint.getStrokeWidth(), progressPaint.getStrokeWidth()));
        int l = this.getPaddingLeft() + (contentWidth - arcDiameter) / 2;
        int t = this.getPaddingTop() + (contentWidth - arcDiameter) / 2;
        // The arc rectangle is a diameter square inset by strokeWidth from the top-left; a stroke
        // is centred on its path, so this inset keeps the ring inside the square. Example:
        // diameter 200 px and stroke 10 px give the rect 10..190.
        this.arcRect = new RectF(strokeWidth, strokeWidth, diameter - strokeWidth, diameter - strokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event toggles; returning true for every event keeps the gesture coming to
        // this view, so ACTION_UP arrives after ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            playing = !playing;
            // Both branches call the listener without a check, so setListener must be called
            // before the first tap; turning off only notifies, and the running counter ends on its
            // own when it sees playing is false.
            if (playing) {
                listener.onToggle();
                // The new thread is stored in counter before it starts, so an older thread still
                // sleeping sees it is no longer current and stops.
                counter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from the current progress, so a resumed play continues where it
                        // paused; progress 118 with duration 120 sets 118, 119 and 120 a second
                        // apart, then the loop ends with playing still true.
                        for (int i = progress; i <= duration; i++) {
                            // Stops when playing is toggled off or a later play took over, with one
                            // last redraw to show the current state.
                            if (!isPlaying() || counter != Thread.currentThread()) {
                                postInvalidate();
                                break;
                            }
                            progress = i;
                            // postInvalidate is used because this runs off the UI thread.
                            postInvalidate();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                counter.start();
            } else {
                listener.onToggle();
            }
        }
        return true;
    }

    /**
     * @param listener 设置播放状态切换监听接口
     */
    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public interface OnToggleListener {
        /**
         * 点击切换播放状态时回调
         */
        void onToggle();
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // A running counter overwrites this on its next tick with its own count; invalidate means
        // the caller must be on the UI thread.
        this.progress = progress;
        invalidate();
    }
}
