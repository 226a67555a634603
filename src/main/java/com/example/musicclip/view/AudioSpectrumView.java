/*
 * Draws an audio waveform as bars under a draggable selection and plays the selected range through
 * a MediaPlayer. onLayout fixes the track bounds and creates the paints. onDraw turns the edges
 * leftX and rightX into start and end seconds using the track length, then draws labels, handles
 * and the play cursor. onTouchEvent grabs an edge on press, moves it on drag and toggles playback
 * on a press left of the track. togglePlayback drives the player and the cursor animator together,
 * while a delayed runnable pauses the player at the selection end. The path must be set before
 * drawing, since onDraw loads audio from it.
 */
package com.example.musicclip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.musicclip.activity.EditActivity;
import com.quanzhan.musicclip.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AudioSpectrumView extends View {
    public Paint trackPaint; // 画笔
    public int viewWidth; // 视图宽
    public int viewHeight; // 视图高
    /**
     * Copied from getTop and getBottom in onLayout, so these are positions in the parent, not in
     * this view.
     */
    public int topEdge;
    public int bottomEdge;
    /**
     * Waveform area: leftBound to rightBound across, and y 50 to 10 px above the bottom; set in
     * onLayout.
     */
    public RectF waveRect;
    public Paint selectBgPaint;
    public Paint selectFillPaint;
    public Paint barPaint;
    public Paint selectStrokePaint;
    public Paint handlePaint;
    /**
     * Pixel x of the selection's left edge. setLeftSelect keeps it between leftBound and 120 px
     * short of rightX, so the selection is never narrower than 120 px.
     */
    public int leftX; //动态变化
    /**
     * Pixel x of the selection's right edge, kept between leftX + 120 and rightBound by
     * setRightSelect.
     */
    public int rightX; //动态变化
    public int labelY;
    public String startPercent;
    public String endPercent;
    /**
     * Fixed at 120 in onLayout. The strip left of it holds the play icon, and a press at x <=
     * leftBound - 10 toggles playback.
     */
    public int leftBound; //左边框初始位置
    /**
     * Set in onLayout to 30 px short of the view width.
     */
    public int rightBound; //右边框初始位置
    public Paint cursorPaint; //播放指示线
    public RectF rangeRect;
    public Paint iconPaint;
    /**
     * Reset to leftX on every draw, so setLeftSelect measures a drag against the edge position of
     * the last frame.
     */
    public int playX;
    /**
     * Cursor x while playing or paused; the progress animator moves it from leftX to rightX.
     */
    public int currentX;
    /**
     * Raw amplitudes. onDraw averages them into 75 bars and draws no bars when there are fewer
     * than 75 values.
     */
    public int[] waveform;
    public Paint waveformPaint;//波形画笔
    public Paint shadePaint;
    public String waveformLabel;
    public Paint labelPaint;
    /**
     * A pause sets playing to false and paused to true; the cursor stays visible while either one
     * is true.
     */
    public boolean playing;
    public boolean paused;
    public String path = "";//文件路径
    public boolean editMode = false;//入口是否为编辑

    public int rangeMax;
    public String digits = "1234567890";
    /**
     * Selection start and end in whole seconds, recomputed in onDraw from the edge positions and
     * durationSec.
     */
    public int timeStart;
    public int timeEnd;
    /**
     * Track length in whole seconds, truncated from the player's milliseconds.
     */
    public int durationSec;
    public Paint startTextPaint;
    public Paint endTextPaint;
    public String audioFile;
    /**
     * Minutes and seconds joined without padding, so 125 s gives "2:5".
     */
    public String durationText;

    /**
     * Paints, bounds and sizes are not ready until onLayout runs.
     */
    public AudioSpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    /**
     * One player for the view's lifetime. onDetachedFromWindow releases it, so the view can't play
     * after it is detached.
     */
    public final MediaPlayer player = new MediaPlayer();

    // 到达选区结束时间后暂停播放
    public Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            player.pause();
        }
    };

    /**
     * Moves the left edge to the touch x, clamped to [leftBound, rightX - 120]; with rightX 600, a
     * touch at 550 lands at 480. It then reports to progressListener the shift from playX, the
     * edge of the last drawn frame, as a percent of rangeWidth.
     */
    private void setLeftSelect(MotionEvent event) {
        int currentLeftX = (int) event.getX();
        if (currentLeftX < leftBound) {
            currentLeftX = leftBound;
        } else if (currentLeftX > rightX - 120) {
            currentLeftX = rightX - 120;
        }
        leftX = currentLeftX;
        // The integer math runs before the float cast: playX 200, new edge 150 and rangeWidth 900
        // give 5000 / 900 = 5. Dragging right gives a negative value.
        float percent = (playX - currentLeftX) * 100 / rangeWidth;
        if (progressListener != null)
            progressListener.onProgress((int) percent);
        invalidate();
    }

    /**
     * Mirror of setLeftSelect for the right edge, clamped to [leftX + 120, rightBound]. It doesn't
     * notify progressListener.
     */
    private void setRightSelect(MotionEvent event) {
        int currentRightX = (int) event.getX();
        if (currentRightX > rightBound) {
            currentRightX = rightBound;
        } else if (currentRightX < leftX + 120) {
            currentRightX = leftX + 120;
        }
        rightX = currentRightX;
        invalidate();
    }

    public String getPath() {
        return path;
    }

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the view.
     */
    public Handler handler = new Handler();

    public int DRAG_LEFT = 1; // 中央白条的左边框
    public int DRAG_RIGHT = 2; // 中央白条的右边框
    /**
     * 0 until a press lands on a handle. Only a handle press on ACTION_DOWN changes it; any other
     * press leaves its last value.
     */
    public int dragState = 0;


    public int getSec() {
        return durationSec;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public int getTimeStart() {
        return timeStart;
    }




    /**
     * Opens the file named by the path field through getPath, prepares the player synchronously
     * and seeks to timeStart, given in milliseconds. Any exception is printed and swallowed, so a
     * failed load leaves durationSec as it was.
     */
    public final void loadAudio(int timeStart, int timeEnd, String path) {
        try {
            File file = new File(getPath());
            // 载入音频资源
            player.setDataSource(file.getPath());
            // 准备播放
            player.prepare();
            int duration = player.getDuration();
            if (duration != 0) {
                // Example: 125000 ms gives durationSec 125, min 2 and seconds 5.
                durationSec = duration / 1000;//毫秒转秒
                int min = durationSec / 60;
                int seconds = durationSec % 60;
                durationText = min + ":" + seconds;

            }
            player.seekTo(timeStart);//毫秒
            player.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from 0 to 100 as the percent of the selection played; its update listener turns that
     * into currentX.
     */
    public final ValueAnimator progressAnimator =
            ValueAnimator.ofFloat(0, 100);

    /**
     * True after a press in the play area. ACTION_MOVE then ignores drags until a press on a
     * handle clears it.
     */
    public boolean playRequested = false;

    /**
     * true starts or resumes playback, false pauses it. canStartPlayback decides between a fresh
     * start at timeStart and a resume from the player's current position.
     */
    public final void togglePlayback(boolean state) {
        playing = state;

        progressAnimator.setInterpolator(new LinearInterpolator());
        // The selection's share of the track in whole percent, times durationSec * 10, gives
        // milliseconds. For example, durationSec 120 with 450 of 900 px selected is 50%, so 120 *
        // 10 * 50 = 60000 ms. This needs rightBound != leftBound, that is, a laid-out view wider
        // than 150 px.
        progressAnimator.setDuration((this.durationSec * 10 * ((rightX - leftX) * 100L / (rightBound - leftBound))));

        if (state) {
            paused = false;

            if (canStartPlayback) {
                canStartPlayback = false;
                // timeStart is in seconds; seekTo takes milliseconds.
                player.seekTo(timeStart * 1000);
                player.start();//开始播放
                handler.removeCallbacks(stopRunnable);
                // Schedules the pause at the selection end; a selection from 10 s to 40 s gives a
                // 30000 ms delay.
                handler.postDelayed(stopRunnable, (timeEnd - timeStart) * 1000);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value is a Float and is read back through its string form.
                        float value = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                        // Maps the percent onto the selection: leftX 200, rightX 600 and value 25
                        // give 300.
                        currentX = (int) ((rightX - leftX) * value / 100 + leftX);
                        Log.e("play2 value is ", String.valueOf(currentX));
                        invalidate();
                    }
                });
                progressAnimator.start();
                // The animator can end by finishing, or through end() during a drag or detach.
                // Either way this listener re-arms canStartPlayback, so the next play starts fresh
                // from timeStart.
                progressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        canStartPlayback = true;
                        playing = false;
                    }
                });
            } else {
                handler.removeCallbacks(stopRunnable);
                // The delay is the whole seconds left to timeEnd: timeEnd 40 and position 32500 ms
                // give (40 - 32) * 1000 = 8000 ms.
                handler.postDelayed(stopRunnable, (timeEnd - player.getCurrentPosition() / 1000) * 1000);//毫秒
                // resume continues the paused animator, so the cursor picks up where it stopped.
                progressAnimator.resume();
                player.start();//开始播放
            }

        } else {
            handler.removeCallbacks(stopRunnable);
            // Pausing both the animator and the player keeps cursor and sound in step for a later
            // resume.
            progressAnimator.pause();
            player.pause();
            paused = true;
            invalidate(); // 刷新画布
        }
        //播放完毕
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("play2 value is ", "onCompletion");
                // If the file ends before the selection end, the pending pause is dropped.
                handler.removeCallbacks(stopRunnable);
            }
        });

    }

    /**
     * Pulls an edge back inside [leftBound, rightBound]. The right edge is checked only when the
     * left edge is already in range.
     */
    public final void clampSelection() {
        if (leftX < leftBound) {
            leftX = leftBound;
        } else if (rightX > rightBound) {
            rightX = rightBound;
        }
    }

    // 数据设置
    public void setWaveform(int[] waveform, int color, String value) {
        this.waveform = waveform;
        this.waveformLabel = value;
        waveformPaint = new Paint();
        waveformPaint.setStrokeCap(Paint.Cap.ROUND);
        waveformPaint.setStrokeWidth(3);
        waveformPaint.setColor(color);
        invalidate();
        Log.e("save-------d", Arrays.toString(waveform));
        Log.e("save-------f ", String.valueOf(value));
    }


    /**
     * Formats seconds as mm:ss. Hours are counted but left out of the text. 125 gives "02:05", and
     * so does 3725; 3630 gives "00:30" because the remainder 30 is not over 60. Exactly 3600 takes
     * the else branch and gives "60:00".
     */
    public String formatTime(int i) {
        int err = i % 3600;
        int minute = 0;
        int second = err;
        int hour = 0;
        if (i > 3600) {
            hour = i / 3600;
            if (err != 0) {
                if (err > 60) {
                    minute = err / 60;
                    second = err % 60;
                    if (second == 0) {
                        second = 0;
                    }
                }
            } else {
                second = 0;
            }
        } else {
            minute = i / 60;
            second = i % 60;
            if (second == 0) {
                second = 0;
            }
        }
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    @Override
    public void onDetachedFromWindow() {

        // Ends the animator, which fires its end listener, releases the player and drops any
        // pending stop.
        super.onDetachedFromWindow();
        Log.e("play2 value is ", "onDetachedFromWindow");
        progressAnimator.end();
        player.release();
        handler.removeCallbacks(stopRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Depends on onLayout having created the paints and rectangles. It draws background,
        // waveform, selection, handles, cursor, icon and time labels in that order, later ones on
        // top.
        super.onDraw(canvas);
        trackPaint.setColor(Color.parseColor("#00000000"));
        canvas.drawRoundRect(0, 0, viewWidth, viewHeight, 0, 0, trackPaint);

        selectBgPaint.setAntiAlias(true);
        selectBgPaint.setStrokeCap(Paint.Cap.ROUND);
        selectBgPaint.setColor(Color.parseColor("#ff2b2c3a"));
        canvas.drawRoundRect(waveRect, 10, 10, selectBgPaint);


        selectFillPaint.setAntiAlias(true);
        selectFillPaint.setStrokeCap(Paint.Cap.ROUND);
        selectFillPaint.setColor(Color.parseColor("#1ffd3058"));

        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#1fffffff"));


        float cellWidth;
        // Enough samples give exactly 75 bars, each cellWidth apart across waveRect.
        int barCount = 75;
        ArrayList<Float> samples = new ArrayList<Float>();
        if (waveform != null) {
            cellWidth = (waveRect.right - waveRect.left) / barCount;// 计算音频柱状图样的宽度

            // Bars are centred on this vertical midline and reach sample / 3 above and below it.
            float yCord = (waveRect.bottom - waveRect.top) / 2 + waveRect.top;
            if (waveform.length >= barCount) {
                // Samples per bar. With 300 values avg is 4; bar 2 sums indices 8 through 12 (j
                // runs to ceil(avg) inclusive, so five values) and divides the sum by 4.
                float avg = waveform.length / (float) barCount;
                for (int i = 0; i < barCount; i++) {// 间隔点数术语曲线平滑策略
                    int total = 0;
                    for (int j = 0; j <= Math.ceil(avg); j++) {
                        // Stops at the end of the array, so the last bar may sum fewer values but
                        // is still divided by avg.
                        if (((int) (i * avg) + j) >= waveform.length) break;//超过范围，中断for
                        total += waveform[((int) (i * avg) + j)];
                    }
                    samples.add(total / avg);
                }
            }


            // 循环柱状图样
            for (int i = 0; i < samples.size(); i++) {

                //波形画笔
                canvas.drawLine(waveRect.left + (float) i * cellWidth, yCord - samples.get(i) / 3, waveRect.left + (float) i * cellWidth, yCord + samples.get(i) / 3, waveformPaint);


            }
        }

        selectStrokePaint.setAntiAlias(true);
        selectStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        selectStrokePaint.setStyle(Paint.Style.STROKE);
        selectStrokePaint.setStrokeWidth(2);
        selectStrokePaint.setColor(Color.parseColor("#FD3058"));

        // Selection fill and outline both span y 50 to 10 px above the bottom, matching waveRect.
        canvas.drawRoundRect(leftX, 50, rightX, viewHeight - 10, 20, 20, selectFillPaint);
        canvas.drawRoundRect(leftX, 50, rightX, viewHeight - 10, 20, 20, selectStrokePaint);

        handlePaint.setAntiAlias(true);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(4);
        // Handle grips sit 10 px inside each edge and cover the middle third of the area below y
        // 50.
        canvas.drawLine(leftX + 10, (viewHeight - 60) / 3 + 50, leftX + 10, (viewHeight - 60) / 3 * 2 + 50, handlePaint);
        canvas.drawLine(rightX - 10, (viewHeight - 60) / 3 + 50, rightX - 10, (viewHeight - 60) / 3 * 2 + 50, handlePaint);


        //滑动指示器

        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(3);
        // playX follows the left edge each frame; setLeftSelect reads it as the previous edge
        // position.
        playX = leftX;
        // The cursor shows only while playing or paused.
        if (playing) {
            canvas.drawLine(currentX, 45, currentX, viewHeight - 5, cursorPaint);
        } else if (paused) {
            canvas.drawLine(currentX, 45, currentX, viewHeight - 5, cursorPaint);
        }

        //播放按钮  ----暂停按钮
        iconPaint.setAntiAlias(true);
        // The stop bitmap shows only while playing and not paused. The bitmaps are decoded from
        // resources on every draw.
        if (playing) {
            if (paused) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.play_item), 0, 80, iconPaint);
            } else {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.stop), 0, 80, iconPaint);
            }

        } else {
            canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.play_item), 0, 80, iconPaint);

        }

        // Loads the audio before the conversions below, which read durationSec.
        loadAudio(timeStart * 1000, timeEnd * 1000, path);

        //拖动文字

        startTextPaint.setAntiAlias(true);
        startTextPaint.setTextAlign(Paint.Align.CENTER);
        // Edge position as a whole percent of the track, then scaled to seconds: leftX 345,
        // leftBound 120 and rightBound 1020 give 225 * 100 / 900 = 25, and with durationSec 200
        // that is 50 s. Times therefore move in steps of 1% of the track.
        startPercent = String.valueOf((leftX - leftBound) * 100 / (rightBound - leftBound));//百分比
        //换算时间
        setTimeStart((leftX - leftBound) * 100 / (rightBound - leftBound) * durationSec / 100);

        startTextPaint.setTextSize(36);
        startTextPaint.setColor(Color.parseColor("#deffffff"));
        canvas.drawText(String.valueOf(formatTime(timeStart)), leftX - 40, 40, startTextPaint);


        endTextPaint.setAntiAlias(true);
        endTextPaint.setTextAlign(Paint.Align.CENTER);
        // Same conversion for the right edge. Both setters call invalidate, so each draw requests
        // the next one.
        endPercent = String.valueOf((rightX - leftBound) * 100 / (rightBound - leftBound));//百分比

        //换算时间
        setTimeEnd((rightX - leftBound) * 100 / (rightBound - leftBound) * durationSec / 100);


        endTextPaint.setTextSize(36);
        endTextPaint.setColor(Color.parseColor("#deffffff"));
        canvas.drawText(String.valueOf(formatTime(timeEnd)), rightX - 40, 40, endTextPaint);

        // Dark band behind the label, from 10 px past leftBound to the middle of the track.
        canvas.drawRoundRect(leftBound + 2 * 5, (viewHeight - 60) / 3 + 50, leftBound + (rightBound - leftBound) / 2, (viewHeight - 60) / 3 * 2 + 50, 10, 10, shadePaint);
        if (waveformLabel != null) {
            canvas.drawText(waveformLabel, leftBound + 10, (viewHeight - 60) / 3 * 2 + 45, labelPaint);
        }
        setSec(durationSec);

    }

    /**
     * Full track width at layout time. setLeftSelect and setProgress divide by it, and drags don't
     * change it.
     */
    public int rangeWidth;


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass resets both edges to the full track and replaces every paint except
        // waveformPaint, so a layout after a drag loses the selection.
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        bottomEdge = getBottom();
        topEdge = getTop();
        labelY = viewHeight + 50;
        leftBound = 120;
        rightBound = viewWidth - 30;
        rangeMax = rightBound - 120;

        leftX = 120;
        rightX = viewWidth - 30;
        rangeRect = new RectF(leftX, 50, rightX, 70);
        waveRect = new RectF(leftBound, 50, rightBound, viewHeight - 10);
        rangeWidth = rightX - leftX;



        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startTextPaint = new Paint();
        endTextPaint = new Paint();

        labelPaint.setColor(Color.parseColor("#5fffffff"));
        labelPaint.setTextSize(20);

        shadePaint.setAntiAlias(true);
        shadePaint.setStrokeCap(Paint.Cap.ROUND);
        shadePaint.setColor(Color.parseColor("#3f000000"));
    }

    /**
     * Receives a whole percent from setLeftSelect and setProgress.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ProgressListener progressListener;
    /**
     * True when the next play should start fresh at timeStart. It is cleared on start and set
     * again when the animator ends.
     */
    public boolean canStartPlayback = true;

    public boolean touchInside;

    public final void setTouchInside(boolean touchInside) {
        this.touchInside = touchInside;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within 40 px of an edge grabs it; with leftX 200 that is x 160 to 240.
                // The left edge is tested first, so it wins when the edges are close.
                if (leftX + 40 >= (int) event.getX() && leftX - 40 <= (int) event.getX()) {
                    dragState = DRAG_LEFT;
                    Log.d("AudioViewPlay", "Left");
                    playRequested = false;
                } else if (rightX + 40 >= (int) event.getX() && rightX - 40 <= (int) event.getX()) {
                    dragState = DRAG_RIGHT;
                    Log.d("AudioViewPlay", "Right");
                    playRequested = false;
                } else if ((int) event.getX() <= leftBound - 10) {
                    // Flips playing first, so togglePlayback gets the new state.
                    playing = !playing;
                    playRequested = true;
                    togglePlayback(playing);
                    Log.d("AudioViewPlay", "Play");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only when editMode is set: asks the EditActivity instance to disable scrolling
                // while the finger moves; ACTION_UP enables it again.
                if (editMode)
                EditActivity.Companion.getInstance().disableScroll();
                // A press that began in the play area doesn't turn into a drag.
                if (playRequested) {
                    break;
                }
                if (dragState == DRAG_LEFT) {
                    setLeftSelect(event);
                    // Dragging stops playback or ends a pause. Ending the animator re-arms
                    // canStartPlayback, so the next play starts from the new timeStart.
                    if (playing || paused) {
                        player.pause();
                        handler.removeCallbacks(stopRunnable);
                        progressAnimator.end();
                        playing = false;
                    }
                    Log.d("AudioViewPlay", "MoveStart");
                } else if (dragState == DRAG_RIGHT) {
                    // Any running or paused playback stops and the animator ends, so the next play
                    // restarts from the new range.
                    if (playing || paused) {
                        player.pause();
                        handler.removeCallbacks(stopRunnable);
                        progressAnimator.end();
                        playing = false;
                    }
                    Log.d("AudioViewPlay", "MoveEnd");
                    // These times come from the edges before setRightSelect moves rightX; onDraw
                    // recomputes them from the new edges.
                    setTimeStart((leftX - leftBound) * 100 / (rightBound - leftBound) * durationSec / 100);//换算时间
                    setTimeEnd((rightX - leftBound) * 100 / (rightBound - leftBound) * durationSec / 100);//换算时间
                    setRightSelect(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (editMode)
                EditActivity.Companion.getInstance().enableScroll();
                Log.d("AudioViewPlay", "Up");
                break;
        }

        if (viewWidth < (int) event.getX() && 0 > (int) event.getX() && viewHeight < (int) event.getY() && 0 > (int) event.getY()) {
            setTouchInside(false);
        } else {
            setTouchInside(true);
        }

        return true;
    }

    public void setAudioFile(String file) {
        this.audioFile = file;
    }


    public void setIsEditActivity(boolean isEdit) {
        this.editMode = isEdit;
    }

    public void setPath(String path) {
        this.path = path;
        Log.e("/*/*/", path);
    }

    /**
     * Ignores values outside 0 to 100. Otherwise it sets playX to that percent of rangeWidth from
     * leftX (leftX 120, rangeWidth 900 and progress 50 give 570) and reports it. The next draw
     * resets playX to leftX.
     */
    public void setProgress(int progress) {
        if (progress > 100 || progress < 0) return;
        clampSelection();
        playX = leftX + rangeWidth * progress / 100;
        if (null != progressListener) {
            progressListener.onProgress(progress);
        }

        invalidate();
    }

    public void setSec(int second) {
        this.durationSec = second;
    }

    /**
     * Takes seconds; invalidate schedules a redraw.
     */
    public void setTimeStart(int timeS) {
        this.timeStart = timeS;
        invalidate();
    }

    public void setTimeEnd(int timeE) {
        this.timeEnd = timeE;
        invalidate();
    }

}
