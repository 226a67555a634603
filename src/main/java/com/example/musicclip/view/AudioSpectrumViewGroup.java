/*
 * Shows up to five audio clips as rows of rounded rectangles on a horizontal time ruler, with a
 * fixed playhead line at the horizontal center of the view, and plays them with one MediaPlayer
 * per row. Clips enter through addClip, initSpectrum or addClipAt, which append to the parallel
 * lists pathList, startPositions and startTimes and load each clip's length into per-slot seconds,
 * width and label fields. Touches drag scrollOffset, hit-test the rectangles kept from the last
 * frame to set the five selection flags, and drive the bottom button bar. onDraw rebuilds every
 * rectangle and the start and end seconds on each frame. onLayout has to run before onDraw and
 * before any touch, because it creates the paints and icons and the five entries of
 * startTimePoints and endTimePoints.
 */
package com.example.musicclip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quanzhan.musicclip.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import audio.AudioFileUtils;
import app.audio.MediaFileChecker;

public class AudioSpectrumViewGroup extends View {
    /**
     * Zoom factor for the timeline: a clip spans seconds × 20 × timeScale pixels. Touch and clip
     * code divide by timeScale × 20, so the value must stay nonzero.
     */
    public int timeScale = 1;

    /**
     * All of these except waveformPaint are created in onLayout, and onDraw reconfigures them on
     * every frame. waveformPaint is created only by setWaveform.
     */
    public Paint backgroundPaint, axisPaint, textPaint, timeTextPaint, clipFillPaint, selectedFillPaint, unselectedFillPaint, selectedStrokePaint, waveformPaint, unusedPaint;
    /**
     * waveformData holds the amplitudes given to setWaveform, and onDraw reduces them to bars for
     * the first row only.
     */
    public int[] waveformData, spectrumBuffer;

    /**
     * One flag per slot, set or cleared on each ACTION_DOWN. The rows never overlap vertically, so
     * a single touch sets at most one of them. The getters read them in slot order and take the
     * first that is set.
     */
    public boolean firstClipSelected, secondClipSelected, thirdClipSelected, fourthClipSelected, fifthClipSelected;
    /**
     * backgroundRect covers the whole measured view. currentClipRect is the rectangle onDraw
     * builds for the row it is drawing before copying it into that slot's rectangle.
     */
    public RectF backgroundRect, currentClipRect;

    /**
     * Decoded in onLayout. The height of playIcon marks the top of the bottom button bar, and the
     * width of addIcon sets the x ranges of its buttons.
     */
    public Bitmap repealIcon, repeatAllIcon, magnifyIcon, fxIcon, minusIcon, addIcon, playIcon, stopIcon;
    public OnItemSelectListener itemSelectListener;

    /**
     * When set, the next ACTION_DOWN zeroes scrollOffset and dragOffset and clears the flag. While
     * it is set, onDraw starts and stops the slot players as clip edges cross the playhead.
     */
    public boolean resetDragFlag;
    /**
     * One player per slot. preparePlayerN loads each of them, and startAllPlayers or the playhead
     * check in onDraw starts them. release() frees them, and after that they cannot be used again.
     */
    public final MediaPlayer player1 = new MediaPlayer() ;
    public final MediaPlayer player2 = new MediaPlayer();
    public final MediaPlayer player3 = new MediaPlayer();
    public final MediaPlayer player4 = new MediaPlayer();
    public final MediaPlayer player5 = new MediaPlayer();

    /**
     * Separate player for previewing one file. preparePreviewPlayer loads it, and setPlaying
     * starts and stops it.
     */
    public final MediaPlayer previewPlayer =new MediaPlayer();
    /**
     * Source paths for initSpectrum. setItemList replaces the reference, and clearData swaps in a
     * new empty list.
     */
    public List<String> externalItemList = new ArrayList<>();

    /**
     * Measured in onLayout. viewWidth / 2 is both the x of the playhead and the x where time zero
     * sits when both offsets are 0.
     */
    public int viewWidth, viewHeight;
    /**
     * scrollOffset is how far, in pixels, the content has been dragged left, and onDraw subtracts
     * it from every x. The clip widths are seconds × 20, before timeScale is applied.
     */
    public int scrollOffset, firstClipWidth, secondClipWidth, thirdClipWidth, fourthClipWidth, fifthClipWidth;
    /**
     * Whole seconds of each slot's clip, truncated from milliseconds.
     */
    public int firstClipSeconds, secondClipSeconds, thirdClipSeconds, fourthClipSeconds, fifthClipSeconds;
    /**
     * dragOffset is the extra leftward shift driven by the playback animator. segmentCount is the
     * number of filled slots, 0 to 5. lastTouchX, currentTouchX and scrollBase carry drag state
     * between touch events, and timeLinePosition holds the seconds under the playhead.
     */
    public int dragOffset,segmentCount,lastTouchX, currentTouchX, scrollBase, timeLinePosition;

    /**
     * Each holds the rectangle drawn for its slot in the last onDraw. Until a row has been drawn
     * it stays empty (all zeros), and the strict inequalities in dispatchTouchEvent can then never
     * match it.
     */
    public RectF firstClipRect = new RectF() ;
    public RectF secondClipRect = new RectF() ;
    public RectF thirdClipRect = new RectF() ;
    public RectF fourthClipRect = new RectF() ;
    public RectF fifthClipRect = new RectF() ;

    /**
     * Pixel start of each clip, with index = slot - 1. addStartPosition clamps negative starts to
     * 0.
     */
    public List<Integer> startPositions = new ArrayList<>();

    /**
     * File path for each slot, with index = slot - 1. It is kept parallel to startPositions and
     * startTimes.
     */
    public List<String> pathList = new ArrayList<>();
    public List<String> unusedPathList = new ArrayList<>();

    /**
     * Parallel history lists of path and slot number. recordPath appends to both together, so
     * equal indexes describe one entry. undo and redo walk them backwards and forwards through
     * undoCount.
     */
    public List<String> allPaths = new ArrayList<>();
    public List<Integer> allPositions = new ArrayList<>();

    /**
     * undoCount is how many entries have been stepped back from the end of the history. undo and
     * redo recompute historyCursor from it on every call.
     */
    public int undoCount = 0, historyCursor;
    /**
     * Start of each clip in whole seconds, stored as a string and parallel to startPositions.
     */
    public List<String> startTimes = new ArrayList<>();
    /**
     * Labels in minutes:seconds form without zero padding, so 65 s becomes "1:5".
     */
    public String firstClipTime, secondClipTime, thirdClipTime, fourthClipTime, fifthClipTime;
    public boolean touchReleased = false;
    /**
     * Overwritten by each add or duplicate with the tempN.wav name of the slot being filled, and
     * by setWaveform.
     */
    public String tempFilePath;
    public String tempFileName;
    /**
     * Resolved once during construction, when the context is already attached. Duplicates made by
     * addClipAt are written into this directory.
     */
    public String fileDir = getContext().getExternalFilesDir("EditMusic").getAbsolutePath();
    public MediaFileChecker mediaFileChecker = new MediaFileChecker();

    /**
     * After onLayout each list has at least five entries, one per slot. onDraw rewrites the
     * entries of filled slots in seconds.
     */
    public List<Integer> startTimePoints = new ArrayList<>();
    public List<Integer> endTimePoints = new ArrayList<>();
    /**
     * Constructor used for XML inflation, passing 0 as the default style attribute.
     */
    public AudioSpectrumViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    /**
     * Runs from 0 to 1, and setPlaying maps its progress onto dragOffset.
     */
    public final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

    /**
     * Returns true only when the path names an existing regular file and File.delete succeeds.
     * Missing paths and directories are logged and give false. The method touches no view state.
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: \u5220\u9664\u5355\u4e2a\u6587\u4ef6" + filePath + "\u6210\u529f\uff01");
                return true;
            } else {
                Log.e("--Method--", "\u5220\u9664\u5355\u4e2a\u6587\u4ef6" + filePath + "\u5931\u8d25\uff01");
                return false;
            }
        } else {
            Log.e("--Method--", "\u5220\u9664\u5355\u4e2a\u6587\u4ef6\u5931\u8d25\uff1a" + filePath + "\u4e0d\u5b58\u5728\uff01");
            return false;
        }
    }

    /**
     * ACTION_MOVE passes scrollBase - currentTouchX - scrollOffset, so the sum sets scrollOffset
     * to exactly scrollBase - currentTouchX.
     */
    private void setTouchMove(int distance) {
        scrollOffset += distance;
        invalidate();
    }

    /**
     * Returns true when any slot is selected. Otherwise it sends the listener the same (0, false,
     * null) call that a tap on an empty area produces, and redraws.
     */
    public boolean hasSelection() {
        if (firstClipSelected || secondClipSelected || thirdClipSelected||fourthClipSelected||fifthClipSelected) {
            return true;
        } else {
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(0, false, null);
            }
            invalidate();
            return false;
        }
    }

    /**
     * 900,000 ms is 900 s, and 18000 px is 900 s at 20 px per second, which is where the ruler
     * ends at "15:00". At 10 % progress, or 90 s, dragOffset is 1800 px at timeScale 1, so the
     * content has moved 90 seconds' worth past the playhead.
     */
    public void setPlaying(boolean isChecked) {
        valueAnimator.setDuration(900 * 1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // true starts the preview player, blocks clicks and runs the animator. false pauses and
        // cancels the animator and stops the preview player.
        if (isChecked) {
            previewPlayer.start();
            this.setClickable(false);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Reads the animated float through its string form, then scales it to pixels.
                    String valueStr = String.valueOf(animation.getAnimatedValue());
                    float v = Float.parseFloat(valueStr);
                    dragOffset = (int) (18000 * v);
                    dragOffset = dragOffset * timeScale;
                    invalidate();
                }
            });
            valueAnimator.start();
            // cancel() also delivers onAnimationEnd, so both the natural end and a stop make the
            // view clickable again.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setClickable(true);
                }
            });
        } else {
            // Cancelling leaves dragOffset at its last animated value. It is zeroed only through
            // the resetDragFlag path in dispatchTouchEvent.
            valueAnimator.pause();
            valueAnimator.cancel();
            // Stopped, not released: preparePreviewPlayer resets it for the next play.
            previewPlayer.stop();
        }
    }

    /**
     * Clamps a negative start to 0 and overwrites segmentCount with count.
     */
    public final void addStartPosition(int count, int startPosition) {
        // The callers shown pass a segmentCount they have already incremented, so this assignment
        // keeps the same value.
        segmentCount=count;
        int clippedStartPosition = Math.max(startPosition, 0);
        startPositions.add(clippedStartPosition);
        invalidate();
    }

    /**
     * Replaces the waveform data and builds a new paint with round caps, 3 px wide, in the given
     * color. It also overwrites the shared tempFileName field.
     */
    public void setWaveform(int[] data, int color,String tempFileName) {
        waveformData = data;
        this.tempFileName=tempFileName;
        waveformPaint = new Paint();
        waveformPaint.setStrokeCap(Paint.Cap.ROUND);
        waveformPaint.setStrokeWidth(3);
        waveformPaint.setColor(color);
        invalidate();
    }

    public void restoreEntry(String path, int position) {
        invalidate();
    }

    /**
     * Starts all five slot players, then resumes valueAnimator. resume() acts only on an animator
     * that is paused.
     */
    public final void startAllPlayers() {
        player1.start();
        player2.start();
        player3.start();
        player4.start();
        player5.start();
        valueAnimator.resume();
    }

    /**
     * Prepares a throwaway player synchronously on the calling thread just to read the length.
     * Example: 95,400 ms gives 95 s, the label "1:35" and a width of 1900 px. A zero duration
     * leaves the slot's fields unchanged, and an IOException is logged.
     */
    public final void loadFirstDuration(String path) {
        int dur;
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            dur = mp.getDuration();
            if (dur != 0) {
                dur = dur / 1000;
                int min = dur / 60;
                int remainingSeconds = dur % 60;
                firstClipTime = min + ":" + remainingSeconds;
                firstClipSeconds = dur;
                Log.e("---------------------", String.valueOf(firstClipSeconds));
                firstClipWidth = dur * 20;
                mp.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test__", "error==" + e.toString());
        }
    }

    /**
     * Same steps as loadFirstDuration, writing slot 2's label, seconds and width. addClip runs it
     * on a background thread.
     */
    public final void loadSecondDuration(String path) {
        int dur;
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            dur = mp.getDuration();
            if (dur != 0) {
                dur = dur / 1000;
                int min = dur / 60;
                int remainingSeconds = dur % 60;
                secondClipTime = min + ":" + remainingSeconds;
                secondClipSeconds = dur;
                Log.e("---------------------", String.valueOf(secondClipSeconds));
                secondClipWidth = dur * 20;
                mp.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test__", "error==" + e.toString());
        }
    }

    /**
     * Same steps as loadFirstDuration for slot 3's fields.
     */
    public final void loadThirdDuration(String path) {
        int dur;
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            dur = mp.getDuration();
            if (dur != 0) {
                dur = dur / 1000;
                int min = dur / 60;
                int remainingSeconds = dur % 60;
                thirdClipTime = min + ":" + remainingSeconds;
                thirdClipSeconds = dur;
                Log.e("---------------------", String.valueOf(thirdClipSeconds));
                thirdClipWidth = dur * 20;
                mp.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test__", "error==" + e.toString());
        }
    }
    /**
     * Same steps as loadFirstDuration for slot 4's fields.
     */
    public final void loadFourthDuration(String path) {
        int dur;
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            dur = mp.getDuration();
            if (dur != 0) {
                dur = dur / 1000;
                int min = dur / 60;
                int remainingSeconds = dur % 60;
                fourthClipTime = min + ":" + remainingSeconds;
                fourthClipSeconds = dur;
                Log.e("---------------------", String.valueOf(fourthClipSeconds));
                fourthClipWidth = dur * 20;
                mp.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test__", "error==" + e.toString());
        }
    }
    /**
     * Same steps as loadFirstDuration for slot 5's fields.
     */
    public final void loadFifthDuration(String path) {
        int dur;
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            dur = mp.getDuration();
            if (dur != 0) {
                dur = dur / 1000;
                int min = dur / 60;
                int remainingSeconds = dur % 60;
                fifthClipTime = min + ":" + remainingSeconds;
                fifthClipSeconds = dur;
                Log.e("---------------------", String.valueOf(fifthClipSeconds));
                fifthClipWidth = dur * 20;
                mp.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test__", "error==" + e.toString());
        }
    }

    /**
     * Ends the animator, releases the five slot players and deletes the files at the first
     * segmentCount indexes of pathList from storage. For slot 1 added through addClip, that is the
     * caller's own path.
     */
    public void release() {
        valueAnimator.end();
        player1.release();
        player2.release();
        player3.release();
        player4.release();
        player5.release();
        // Indexes 0 to segmentCount - 1 must exist in pathList, or List.get throws.
        for (int i  = 0 ; i<segmentCount; i++) {
        deleteSingleFile(pathList.get(i));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches between the top of the view and the top of the bottom button bar go to the
        // timeline. All others fall to the button bar below.
        if (event.getY() < viewHeight - playIcon.getHeight()&&event.getY()>0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // scrollBase collects the total drag distance. Example at scale 1: down at 300
                    // with lastTouchX 0 gives 300, and a move to 200 sets scrollOffset to 100.
                    // After release at 200, a new down at 500 gives 300 - 200 + 500 = 600, and a
                    // move to 450 sets scrollOffset to 150, continuing from the earlier 100.
                    scrollBase -= lastTouchX;
                    scrollBase += (int) event.getX();
                    if (resetDragFlag) {
                        scrollOffset = 0;
                        dragOffset = 0;
                        resetDragFlag = false;
                    }
                    // A slot is hit only when the point lies strictly inside its last drawn
                    // rectangle and the slot is filled. The listener receives the 1-based slot
                    // number.
                    if (event.getX() > firstClipRect.left && event.getX() < firstClipRect.right &&event.getY()>firstClipRect.top&& event.getY()<firstClipRect.bottom && segmentCount>0 ) {
                        firstClipSelected = true;
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(1, true, null);
                        }
                        invalidate();
                    }else {
                        firstClipSelected = false;
                    }
                    if (event.getX() > secondClipRect.left && event.getX() < secondClipRect.right&& event.getY()>secondClipRect.top&& event.getY()<secondClipRect.bottom &&segmentCount>1) {
                        secondClipSelected = true;
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(2, true, null);
                        }
                        invalidate();
                    }else {
                        secondClipSelected =false;
                    }
                    if (event.getX() > thirdClipRect.left && event.getX() < thirdClipRect.right && event.getY()>thirdClipRect.top&& event.getY()<thirdClipRect.bottom&&segmentCount>2) {
                        thirdClipSelected = true;
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(3, true, null);
                        }
                        invalidate();
                    }else {
                        thirdClipSelected =false;
                    }
                    if (event.getX() > fourthClipRect.left && event.getX() < fourthClipRect.right&& event.getY()>fourthClipRect.top&& event.getY()<fourthClipRect.bottom&&segmentCount>3) {
                        fourthClipSelected = true;
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(4, true, null);
                        }
                        invalidate();
                    }else {
                        fourthClipSelected =false;
                    }
                    if (event.getX() > fifthClipRect.left && event.getX() < fifthClipRect.right&& event.getY()>fifthClipRect.top&& event.getY()<fifthClipRect.bottom&&segmentCount>4) {
                        fifthClipSelected = true;
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(5, true, null);
                        }
                        invalidate();
                    }else {
                        fifthClipSelected =false;
                    }
                    // A tap on no clip clears the selection and tells the listener (0, false,
                    // null).
                    if (!firstClipSelected && !secondClipSelected && !thirdClipSelected&&!fourthClipSelected&&!fifthClipSelected) {
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(0, false, null);
                        }
                        invalidate();
                    }
                    return true;

                // Keeps the release x so the next ACTION_DOWN can subtract it from scrollBase.
                case MotionEvent.ACTION_UP:
                    lastTouchX = (int) event.getX();
                    touchReleased = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The drag sets scrollOffset directly, and the playhead time is scrollOffset /
                    // (timeScale × 20). 600 px at scale 1 is 30 s. Integer division truncates
                    // toward zero, so a negative offset gives negative seconds.
                    currentTouchX = (int) event.getX();
                    setTouchMove(scrollBase - currentTouchX - scrollOffset);
                    setTimeLineMove(scrollOffset / (timeScale * 20));
                    return true;
            }
        } else if (!(event.getX() > 40 && event.getX() < 40 + addIcon.getWidth())) {
                // Taps on the first button of the bottom bar are ignored here
                if (event.getX() > 80 + addIcon.getWidth() && event.getX() < 80 + addIcon.getWidth() * 2) {
                    // The bar's second button, from 80 + icon width to 80 + 2 × icon width, starts
                    // every slot player.
                    startAllPlayers();

                } else if (event.getX() > 460 && event.getX() < 540) {
                    // This button rewinds to time zero and reloads the player of every filled slot
                    // from pathList. Each preparePlayerN resets its player first. A list size
                    // outside 1–5 reloads nothing.
                    scrollOffset=0;
                    if (pathList.size() == 1) {
                        preparePlayer1(pathList.get(0));
                    } else if (pathList.size() == 2) {
                        preparePlayer1(pathList.get(0));
                        preparePlayer2(pathList.get(1));
                    } else if (pathList.size() == 3) {
                        preparePlayer1(pathList.get(0));
                        preparePlayer2(pathList.get(1));
                        preparePlayer3(pathList.get(2));
                    }else if (pathList.size() == 4) {
                        preparePlayer1(pathList.get(0));
                        preparePlayer2(pathList.get(1));
                        preparePlayer3(pathList.get(2));
                        preparePlayer4(pathList.get(3));
                    }else if (pathList.size() == 5) {
                        preparePlayer1(pathList.get(0));
                        preparePlayer2(pathList.get(1));
                        preparePlayer3(pathList.get(2));
                        preparePlayer4(pathList.get(3));
                        preparePlayer5(pathList.get(4));
                    }
                }
        }
            // Reached by timeline actions other than down, up and move, and by every touch in the
            // button bar.
            return super.onTouchEvent(event);
    }
    /**
     * Returns the list itself, which onDraw keeps rewriting.
     */
    public List<Integer> getEndTimePoint() {
        return endTimePoints;
    }
    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Takes the first selected slot in slot order and returns its path, or null when nothing is
     * selected.
     */
    public String getSelectPath() {
        String selectedPath = null;
        if (firstClipSelected) {
            selectedPath = pathList.get(0);
        }else if (secondClipSelected) {
            selectedPath = pathList.get(1);
        }else if (thirdClipSelected) {
            selectedPath = pathList.get(2);
        }else if (fourthClipSelected) {
            selectedPath = pathList.get(3);
        }
        else if (fifthClipSelected) {
            selectedPath = pathList.get(4);
        }
        return selectedPath;
    }
    /**
     * Uses the same slot order as getSelectPath and returns whole seconds as a float. With no slot
     * selected the string stays null and Float.parseFloat throws a NullPointerException.
     */
    public float getSelecttime() {
        String selectsecond = null;
        if (firstClipSelected) {
            selectsecond = String.valueOf(firstClipSeconds);
        }else if (secondClipSelected) {
            selectsecond = String.valueOf(secondClipSeconds);
        }else if (thirdClipSelected) {
            selectsecond = String.valueOf(thirdClipSeconds);
        }else if (fourthClipSelected) {
            selectsecond = String.valueOf(fourthClipSeconds);
        }
        else if (fifthClipSelected) {
            selectsecond = String.valueOf(fifthClipSeconds);
        }
        return Float.parseFloat(selectsecond);
    }
    public List<Integer> getStartTimePoint() {
        return startTimePoints;
    }
    /**
     * Adds a clip in the next free slot, starting at the current scrollOffset (clamped at 0). Slot
     * 1 loads its length synchronously, while slots 2 to 5 load theirs on a new thread and then
     * postInvalidate, so their width is 0 until that thread finishes.
     */
    public void addClip(int pos, String fileName, String length, String path) {
        // At most five clips are kept; further calls do nothing.
        if (segmentCount < 5) {
            segmentCount++;
            Log.e("test__", "pos == " + (pos));
            addStartPosition(segmentCount, Math.max(scrollOffset, 0));
            Log.e("test__", "move == " + (scrollOffset));
            // Start seconds match the pixel start: scrollOffset 300 at timeScale 1 gives "15", and
            // any negative offset gives "0".
            startTimes.add( String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
            Log.e("---***---***setX", String.valueOf(startPositions));
            Log.e("---***---***starttime", "addStartTime==>" + startTimes);
            switch (segmentCount) {
                case 1:
                    // tempFileName and tempFilePath are shared fields overwritten on every add.
                    tempFileName="temp1.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    Log.e("---------------------", path);
                    pathList.add(path);
                    loadFirstDuration(path);
                    // Slot 1 records the given path in the history, while the later slots record
                    // their tempN.wav path.
                    recordPath(path, 1);
                    invalidate();
                    break;
                case 2:
                    tempFileName="temp2.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    // Slots 2–5 append here, in the order of the calls, and load the length of
                    // their own path on a background thread.
                    pathList.add(path);
                    recordPath(tempFilePath, 2);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadSecondDuration(path);
                            postInvalidate();
                        }
                    }).start();
                    break;
                case 3:
                    tempFileName="temp3.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    pathList.add(path);
                    recordPath(tempFilePath, 3);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadThirdDuration(path);
                            postInvalidate();
                        }
                    }).start();
                    break;
                case 4:
                    tempFileName="temp4.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    pathList.add(path);
                    recordPath(tempFilePath, 4);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadFourthDuration(path);
                            postInvalidate();
                        }
                    }).start();
                    break;
                case 5:
                    tempFileName="temp5.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    pathList.add(path);
                    recordPath(tempFilePath, 5);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadFifthDuration(path);
                            postInvalidate();
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * Appends one history entry to both lists together, keeping their indexes aligned. Duplicates
     * are kept.
     */
    public void recordPath(String path, int pos) {
        allPaths.add(path);
        allPositions.add(pos);
    }

    /**
     * pos is 0-based. With select true, the path, pixel start and start seconds at pos take the
     * current scrollOffset, and the slot's length is reloaded synchronously. With select false,
     * only the path is swapped and the old file is deleted. List.set throws unless pos < the
     * list's size.
     */
    public void replaceClip(String path, int pos,Boolean select) {
        if (select){
        if (pathList.size() >0) {
            pathList.set(pos,path);
            startPositions.set(pos,Math.max(scrollOffset, 0));
            startTimes.set(pos, String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
        }
        // Chooses which slot's length fields are reloaded. Each case writes the same start values
        // again.
        switch (pos) {
            case 0:
                loadFirstDuration(path);
                startPositions.set(pos,Math.max(scrollOffset, 0));
                startTimes.set(pos, String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
                break;
            case 1:
                startPositions.set(pos,Math.max(scrollOffset, 0));
                startTimes.set(pos, String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
                loadSecondDuration(path);
                break;
            case 2:
                startPositions.set(pos,Math.max(scrollOffset, 0));
                startTimes.set(pos, String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
                loadThirdDuration(path);
                break;
            case 3:
                startPositions.set(pos,Math.max(scrollOffset, 0));
                startTimes.set(pos, String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
                loadFourthDuration(path);
                break;
            case 4:
                startPositions.set(pos,Math.max(scrollOffset, 0));
                startTimes.set(pos, String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
                loadFifthDuration(path);
                break;
        }
    }else {
            // the replaced clip's file goes; the new path takes its slot
            deleteSingleFile(pathList.set(pos,path));
    }
        // Both branches end with a redraw so the row shows its new width and start.
        invalidate();
}
    /**
     * Duplicates the selected clip, if one is selected.
     */
    public void addCurrentClip() {
        // getSelectedIndex returns 5 when no slot is selected, so nothing is duplicated without a
        // selection.
        if (getSelectedIndex() != 5) {
            addClipAt(getSelectedIndex());
        }
    }

    /**
     * Duplicates the clip at the given index into the next free slot.
     */
    public void addClipAt(int pos) {
        // Fills the next slot on the calling thread with the current start, then copies the file
        // at pos to that slot's tempN.wav on a new thread. The copy is appended only if pathList
        // is exactly one short of the new count, which keeps list index equal to slot - 1. Its
        // length is then loaded and a redraw posted.
        if (segmentCount < 5) {
            segmentCount++;
            addStartPosition(segmentCount,Math.max(scrollOffset, 0));
            startTimes.add( String.valueOf(Math.max(scrollOffset/(timeScale*20),0)));
            Log.e("test__", "pos == " + (pos));
            Log.e("---***---***setX", String.valueOf(startPositions));
            switch (segmentCount) {
                case 1:
                    tempFileName="temp1.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The thread reads tempFilePath when it runs. If the copy fails,
                            // nothing is appended and no redraw is posted.
                            boolean copied = AudioFileUtils.copyFile(pathList.get(pos), tempFilePath);
                            if (copied) {
                                // When the size check fails, nothing is appended, but the length
                                // is still loaded from whatever path sits at this slot's index.
                                if (pathList.size() == 0) {
                                    pathList.add(tempFilePath);
                                    recordPath(tempFilePath, 1);
                                }
                                loadFirstDuration(pathList.get(0));
                                postInvalidate();
                            }
                        }
                    }).start();
                    break;
                case 2:
                    tempFileName="temp2.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean copied = AudioFileUtils.copyFile(pathList.get(pos), tempFilePath);
                            if (copied) {
                                if (pathList.size() == 1) {
                                    pathList.add(tempFilePath);
                                    recordPath(tempFilePath, 2);
                                }
                                loadSecondDuration(pathList.get(1));
                                postInvalidate();
                            }
                        }
                    }).start();
                    break;
                case 3:
                    tempFileName="temp3.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean copied = AudioFileUtils.copyFile(pathList.get(pos), tempFilePath);
                            if (copied) {
                                if (pathList.size() == 2) {
                                    pathList.add(tempFilePath);
                                    recordPath(tempFilePath, 3);
                                }
                                loadThirdDuration(pathList.get(2));
                                postInvalidate();
                            }
                        }
                    }).start();
                    break;
                case 4:
                    tempFileName="temp4.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean copied = AudioFileUtils.copyFile(pathList.get(pos), tempFilePath);
                            if (copied) {

                                if (pathList.size() == 3) {
                                    pathList.add(tempFilePath);
                                    recordPath(tempFilePath, 4);
                                }
                                loadFourthDuration(pathList.get(3));
                                postInvalidate();
                            }
                        }
                    }).start();
                    break;
                case 5:
                    tempFileName="temp5.wav";
                    tempFilePath = fileDir+"/"+tempFileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean copied = AudioFileUtils.copyFile(pathList.get(pos), tempFilePath);
                            if (copied) {
                                if (pathList.size() == 4) {
                                    pathList.add(tempFilePath);
                                    recordPath(tempFilePath, 5);
                                }
                                loadFifthDuration(pathList.get(4));
                                postInvalidate();
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * Deletes the clip at the given index.
     */
    public void deleteClip(int pos) {
        // Removes index pos from pathList, startTimes, both history lists and startPositions, and
        // deletes that file from storage. It does nothing unless startPositions has entries, and a
        // count already at or below 0 is only clamped to 0.
        if (startPositions.size() > 0) {
            if (segmentCount <= 0) {
                segmentCount = 0;
            } else if(pathList.size() > getSelectedIndex()) {
                deleteSingleFile(pathList.get(pos));
                pathList.remove(pos);
                startTimes.remove(pos);
                allPaths.remove(pos);
                allPositions.remove(pos);
                startPositions.remove(pos);
                // Example: deleting pos 1 of four clips moves the old slots 3 and 4 into indexes 1
                // and 2, so the loop reloads the second and third length fields from their new
                // paths.
                if (pos < pathList.size()) {
                    // the following clips moved up one slot, so reload their durations
                    for (int i = pos; i< pathList.size(); i++) {
                        switch (i) {
                            case 0:
                                loadFirstDuration(pathList.get(0));
                                break;
                            case 1:
                                loadSecondDuration(pathList.get(1));
                                break;
                            case 2:
                                loadThirdDuration(pathList.get(2));
                                break;
                            case 3:
                                loadFourthDuration(pathList.get(3));
                                break;
                            case 4:
                                loadFifthDuration(pathList.get(4));
                                break;
                        }
                    }
                }
                segmentCount--;
                Log.e("---***---***setX", String.valueOf(startPositions));
                Log.e("deletepath", String.valueOf(pathList));
                Log.d("-----starttime", "delStartTime==>" + startTimes);
                Log.d("-----starttime", "editpos==>" + pos);
                Log.d("-----starttime", "String.valueOf(allPath)==>" + allPaths);
                Log.d("-----starttime", "String.valueOf(allposition)==>" + allPositions);
            }
            invalidate();
        }
    }

    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(Color.parseColor("#ff0E101C"));
        backgroundPaint.setAntiAlias(true);
        canvas.drawRoundRect(backgroundRect, 0, 0, backgroundPaint);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20);
        textPaint.setColor(Color.parseColor("#8affffff"));
        // Each label and each dot advances j by one step of 100 × timeScale px. Labels are
        // therefore 200 px apart at scale 1, which is 10 s at 20 px per second.
        int dotSpacing = 100;
        int j=0;
        // Time ruler from 00:00 to 15:00: a label every ten seconds with a dot between labels
        for (int i = 0; i <= 14; i++) {
            for(int m=0 ;m<=5;m++) {
                if(i<10) {
                // Label x is center + step × j - scrollOffset - dragOffset, so with both offsets
                // at 0, "00:00" sits under the playhead. Each minute i gives six labels, from i:00
                // to i:50.
                canvas.drawText("0"+i+":"+m+"0", viewWidth / 2 + (dotSpacing * timeScale )*j++ - scrollOffset-dragOffset, 30, textPaint);
                canvas.drawText("\u00b7", viewWidth / 2 + (dotSpacing * timeScale ) *(j++) - scrollOffset-dragOffset, 30, textPaint);
                }else {
                    canvas.drawText(i+":"+m+"0", viewWidth / 2 + (dotSpacing * timeScale )*j++ - scrollOffset-dragOffset, 30, textPaint);
                    canvas.drawText("\u00b7", viewWidth / 2 + (dotSpacing * timeScale ) *(j++) - scrollOffset-dragOffset, 30, textPaint);
                }
            }
        }
            // After 15 minutes × 6 labels × 2 steps, j is 180, which puts "15:00" at 18000 px, or
            // 900 s, from time zero. It is drawn at y 20, while the other labels are at y 30.
            canvas.drawText("15:00", viewWidth / 2 + j*(dotSpacing*timeScale) - scrollOffset-dragOffset, 20, textPaint);
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setTextSize(30);
        timeTextPaint.setColor(Color.parseColor("#8affffff"));
        clipFillPaint.setAntiAlias(true);
        clipFillPaint.setStrokeCap(Paint.Cap.ROUND);
        clipFillPaint.setColor(Color.parseColor("#ff2b2c3a"));
        selectedFillPaint.setAntiAlias(true);
        selectedFillPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedFillPaint.setColor(Color.parseColor("#1ffd3058"));
        unselectedFillPaint.setAntiAlias(true);
        unselectedFillPaint.setStrokeCap(Paint.Cap.ROUND);
        unselectedFillPaint.setColor(Color.parseColor("#1fffffff"));
        selectedStrokePaint.setAntiAlias(true);
        selectedStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setStrokeWidth(2);
        selectedStrokePaint.setColor(Color.parseColor("#FD3058"));
        // Rows are drawn only for filled slots, so startPositions must hold at least segmentCount
        // entries.
        if (segmentCount > 0) {
            for (int slot = 1; slot <= segmentCount; slot++) {
                switch (slot) {
                    case 1:
                        // Rows are 140 px apart, and each rectangle runs from top + 70 to top +
                        // 170. Row 1 spans y 70–170 and row 2 spans y 210–310.
                        int top = (slot - 1) * 140;
                        // Example: viewWidth 1080, start 300, scrollOffset 100 and dragOffset 0
                        // give left = 540 + 300 - 100 = 740. A 95 s clip is 1900 px wide at scale
                        // 1, so right is 2640.
                        currentClipRect = new RectF(viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 70), firstClipWidth * timeScale + (int) viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 170));
                        // startPositions are pixels at timeScale × 20 px per second, as in
                        // startTimes. For example, start 300 at timeScale 1 becomes 15 s, and the
                        // end adds the clip length: 15 + 95 = 110. set() needs entries 0–4 to
                        // exist already; onLayout creates them.
                        startTimePoints.set(0,startPositions.get(slot-1)/(timeScale*20));
                        endTimePoints.set(0,startTimePoints.get(0)+firstClipSeconds);

                        // Only the first row gets waveform bars. Their centre is (0 + 50 + 0 +
                        // 150) / 2 = 100 px from the top.
                        if (waveformData != null) {
                            int waveTop = (slot - 1) * 120;
                            float centerY = (waveTop + 50 + waveTop + 150) / 2;
                            // The clip's pixel width is split into 75 bar steps with integer
                            // division: 1900 px gives 25 px per bar.
                            int stepWidth = ((firstClipWidth*timeScale)/(75));
                            int sum = 0;
                            ArrayList<Float> barHeights = new ArrayList<>();
                            int buffCount = 75;
                            // Downsample the waveform to 75 averaged bars
                            if (waveformData.length >= buffCount) {
                                // sigmantAverage is samples per bar: 7500 samples give 100.0. Each
                                // bar sums indexes lineOffset × 100 through lineOffset × 100 +
                                // 100, which is 101 samples, then divides by 100. With fewer than
                                // 75 samples, no bars are drawn.
                                float sigmantAverage = waveformData.length / (float) buffCount;
                                int lineOffset = 0;
                                while (lineOffset < buffCount) {
                                    int sampleIndex = 0;
                                    while (sampleIndex <= Math.ceil(sigmantAverage)) {
                                        int index = (int) (lineOffset * sigmantAverage) + sampleIndex;
                                        // Stops at the end of the array, so the last bar can sum
                                        // fewer samples.
                                        if (index >= waveformData.length) {
                                            break;
                                        }
                                        sum += waveformData[index];
                                        sampleIndex++;
                                    }
                                    float amplitude = (float) (sum / sigmantAverage);
                                    barHeights.add(amplitude);
                                    lineOffset++;
                                    sum = 0;
                                }
                                // Each bar is a vertical line at its step offset from the clip's
                                // left edge, reaching a third of its averaged amplitude above and
                                // below the centre.
                                for (int i = 0; i < barHeights.size(); i++) {
                                    canvas.drawLine(viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset + (i * stepWidth),
                                            centerY - barHeights.get(i) / 3, viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset + (i * stepWidth),
                                            centerY + barHeights.get(i) / 3,
                                            waveformPaint);
                                }
                            }
                        }
                        // A selected row gets the base fill, a tinted fill and an outline. Other
                        // rows get the base fill and a light tint.
                        if (firstClipSelected) {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedStrokePaint);
                        } else {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, unselectedFillPaint);
                        }
                        // Keeps this rectangle for hit-testing on the next ACTION_DOWN.
                        firstClipRect = currentClipRect;
                        if (resetDragFlag) {
                            // Start and stop fire only on a frame where the clip's left edge, or
                            // its left edge plus its unscaled width, equals the playhead x
                            // exactly.
                            if (viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2 ) {
                                Log.e("*-*-*", "play1");
                                player1.start();
                            }
                            if (firstClipWidth+viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "stop1");
                                player1.stop();
                            }
                        }
                        break;
                    // Slots 2 to 5 repeat slot 1 without the waveform, using their own width,
                    // seconds, flag, rectangle, time-point index and player.
                    case 2:
                        top = (slot - 1) * 140;
                        currentClipRect = new RectF(viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 70), secondClipWidth * timeScale + (int) viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 170));
                        startTimePoints.set(1,startPositions.get(slot-1)/(timeScale*20));
                        endTimePoints.set(1,startTimePoints.get(1)+secondClipSeconds);
                        if (secondClipSelected) {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedStrokePaint);
                        } else {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, unselectedFillPaint);
                        }
                        secondClipRect = currentClipRect;
                        if (resetDragFlag) {
                            if (viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "play2");
                                player2.start();
                            }
                            if (secondClipWidth+viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "stop2");
                                player2.stop();
                            }
                        }
                        break;
                    case 3:
                        top = (slot - 1) * 140;
                        currentClipRect = new RectF(viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 70), thirdClipWidth * timeScale + (int) viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 170));
                        startTimePoints.set(2,startPositions.get(slot-1)/(timeScale*20));
                        endTimePoints.set(2,startTimePoints.get(2)+thirdClipSeconds);
                        if (thirdClipSelected) {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedStrokePaint);
                        } else {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, unselectedFillPaint);
                        }
                        thirdClipRect = currentClipRect;
                        if (resetDragFlag) {
                            if (viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "play3");
                                player3.start();
                            }
                            if (thirdClipWidth+viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "stop3");
                                player3.stop();
                            }
                        }
                        break;
                    case 4:
                        top = (slot - 1) * 140;
                        currentClipRect = new RectF(viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 70), fourthClipWidth * timeScale + (int) viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 170));
                        startTimePoints.set(3,startPositions.get(slot-1)/(timeScale*20));
                        endTimePoints.set(3,startTimePoints.get(3)+fourthClipSeconds);
                        if (fourthClipSelected) {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedStrokePaint);
                        } else {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, unselectedFillPaint);
                        }
                        fourthClipRect = currentClipRect;
                        if (resetDragFlag) {
                            if (viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "play4");
                                player4.start();
                            }
                            if (fourthClipWidth+viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "stop4");
                                player4.stop();
                            }
                        }
                        break;
                    case 5:
                        top = (slot - 1) * 140;
                        currentClipRect = new RectF(viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 70), fifthClipWidth * timeScale + (int) viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset, (top + 170));
                        startTimePoints.set(4,startPositions.get(slot-1)/(timeScale*20));
                        endTimePoints.set(4,startTimePoints.get(4)+fifthClipSeconds);
                        if (fifthClipSelected) {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, selectedStrokePaint);
                        } else {
                            canvas.drawRoundRect(currentClipRect, 10, 10, clipFillPaint);
                            canvas.drawRoundRect(currentClipRect, 20, 20, unselectedFillPaint);
                        }
                        fifthClipRect = currentClipRect;
                        if (resetDragFlag) {
                            if (viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "play5");
                                player5.start();
                            }
                            if (fifthClipWidth+viewWidth / 2 + startPositions.get(slot-1) - scrollOffset-dragOffset==viewWidth/2) {
                                Log.e("*-*-*", "stop5");
                                player5.stop();
                            }
                        }
                        break;
                }
            }
        }
        // The playhead is a 4 px white line at the center, from y 40 down to 10 px above the
        // button bar.
        axisPaint.setColor(Color.parseColor("#ffffffff"));
        axisPaint.setStrokeWidth(4);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setAntiAlias(true);
        canvas.drawLine(viewWidth / 2, 40, viewWidth / 2, viewHeight - playIcon.getHeight() - 10, axisPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        startTimePoints.add(0);
        endTimePoints.add(0);
        startTimePoints.add(0);
        endTimePoints.add(0);
        startTimePoints.add(0);
        endTimePoints.add(0);
        startTimePoints.add(0);
        endTimePoints.add(0);
        startTimePoints.add(0);
        endTimePoints.add(0);
        // onDraw and dispatchTouchEvent use these sizes for the playhead, the rows and the touch
        // areas.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        backgroundRect = new RectF(0, 0, viewWidth, viewHeight);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unusedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stopIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.stop2);
        playIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
        repeatAllIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.repeall);
        repealIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.repealr);
        magnifyIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.magnify);
        fxIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.fx);
        minusIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.minus);
        addIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.add2);
    }

    /**
     * Returns 0 to 4 for the first selected slot in slot order, and 5 when none is selected. 5 is
     * one past the last slot.
     */
    public int getSelectedIndex() {
        if (firstClipSelected) {
            return 0;
        } else if (secondClipSelected) {
            return 1;
        } else if (thirdClipSelected) {
            return 2;
        } else if (fourthClipSelected){
            return 3;
        }else if (fifthClipSelected){
            return 4;
        }else
        return 5;
    }


    /**
     * Stores the given raw list reference as the source for initSpectrum.
     */
    public void setItemList(List list) {
        this.externalItemList = list;
    }

    /**
     * Empties the timeline (clips, starts, history, selection); the players stay usable.
     */
    public void clearData() {
        pathList.clear();
        startPositions.clear();
        startTimes.clear();
        allPaths.clear();
        allPositions.clear();
        // A new list is assigned rather than clearing the old one, so a list passed to setItemList
        // keeps its contents.
        externalItemList = new ArrayList<>();
        segmentCount = 0;
        // With the history lists emptied, undo and redo start again from zero steps back.
        undoCount = 0;
        firstClipSelected = secondClipSelected = thirdClipSelected = fourthClipSelected = fifthClipSelected = false;
        postInvalidate();
    }

    /**
     * Puts the imported materials on the timeline, one clip each, up to five.
     */
    public void initSpectrum() {
        if (externalItemList == null) {
            return;
        }
        // Adds at most five items. addClip also stops at five filled slots in total, so clips
        // already present reduce how many are added.
        for (int i = 0; i < externalItemList.size() && i < 5; i++) {
            String path = externalItemList.get(i);
            addClip(i, new File(path).getName(), "", path);
        }
    }

    /**
     * The cursor is the last history index minus the steps already taken back. With 3 entries and
     * undoCount 0 it is 2, and entry 2 is restored with undoCount becoming 1. Once undoCount
     * equals the history size, the cursor is -1 and nothing happens.
     */
    public void undo() {
        historyCursor = (allPositions.size() - 1) - undoCount;
        if (historyCursor > -1) {
            restoreEntry(allPaths.get(historyCursor), allPositions.get(historyCursor));
            historyCursor -= 1;
            undoCount += 1;
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Stores the playhead position in seconds, as computed by ACTION_MOVE, and redraws.
     */
    public void setTimeLineMove(int distance) {
        timeLinePosition = distance;
        invalidate();
    }

    public void redo() {
        historyCursor = allPositions.size() - undoCount;
        // Needs at least one prior undo. With 3 entries and undoCount 1, the cursor is 2, the
        // entry undone last, and undoCount returns to 0.
        if (undoCount > 0) {
            // Restores the entry at the cursor, which is the one undone most recently, then steps
            // undoCount back toward 0.
            restoreEntry(allPaths.get(historyCursor), allPositions.get(historyCursor));
            historyCursor += 1;
            undoCount -= 1;
        }
    }
    /**
     * MediaPlayer accepts setDataSource only in the Idle state, so the player is reset first and
     * each call loads the given clip. Seconds, width and label are derived as in loadFirstDuration.
     */
    public final void preparePlayer1(String url) {
        // Any exception, including a MediaPlayer state error, is caught and logged, and the slot's
        // fields keep their previous values.
        try {
            File file=new File(url);
            player1.reset();
            player1.setDataSource(file.getPath());
            player1.prepare();
            int dur = player1.getDuration();
            if (dur != 0) {
                firstClipSeconds = dur / 1000;
                firstClipWidth = (dur / 1000) * 20;
                int min = (dur / 1000) / 60;
                int remainingSeconds = (dur / 1000) % 60;
                firstClipTime = min + ":" + remainingSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test__", "error==" + e.toString());
        }
    }
    /**
     * Same as preparePlayer1 for player2 and slot 2's fields, except that errors only print a
     * stack trace.
     */
    public final void preparePlayer2(String url) {
        try {
            File file=new File(url);
            player2.reset();
            player2.setDataSource(file.getPath());
            player2.prepare();
            int dur = player2.getDuration();
            if (dur != 0) {
                secondClipSeconds = dur / 1000;
                secondClipWidth = (dur / 1000) * 20;
                int min = (dur / 1000) / 60;
                int remainingSeconds = (dur / 1000) % 60;
                secondClipTime = min + ":" + remainingSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as preparePlayer1 for player3 and slot 3's fields, except that errors only print a
     * stack trace.
     */
    public final void preparePlayer3(String url) {
        try {
            File file=new File(url);
            player3.reset();
            player3.setDataSource(file.getPath());
            player3.prepare();
            int dur = player3.getDuration();
            if (dur != 0) {
                thirdClipSeconds = dur / 1000;
                thirdClipWidth = (dur / 1000) * 20;
                int min = (dur / 1000) / 60;
                int remainingSeconds = (dur / 1000) % 60;
                thirdClipTime = min + ":" + remainingSeconds;
            }
            player3.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as preparePlayer1 for player4 and slot 4's fields, except that errors only print a
     * stack trace.
     */
    public final void preparePlayer4(String url) {
        try {
            File file=new File(url);
            player4.reset();
            player4.setDataSource(file.getPath());
            player4.prepare();
            int dur = player4.getDuration();
            if (dur != 0) {
                fourthClipSeconds = dur / 1000;
                fourthClipWidth = (dur / 1000) * 20;
                int min = (dur / 1000) / 60;
                int remainingSeconds = (dur / 1000) % 60;
                fourthClipTime = min + ":" + remainingSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as preparePlayer1 for player5 and slot 5's fields, except that errors only print a
     * stack trace.
     */
    public final void preparePlayer5(String url) {
        try {
            File file=new File(url);
            player5.reset();
            player5.setDataSource(file.getPath());
            player5.prepare();
            int dur = player5.getDuration();
            if (dur != 0) {
                fifthClipSeconds = dur / 1000;
                fifthClipWidth = (dur / 1000) * 20;
                int min = (dur / 1000) / 60;
                int remainingSeconds = (dur / 1000) % 60;
                fifthClipTime = min + ":" + remainingSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets and synchronously prepares the preview player with the given file so that
     * setPlaying(true) can start it. Errors are printed and leave the player unprepared.
     */
    public void preparePreviewPlayer(String url) {
        try {
            File file=new File(url);
            previewPlayer.reset();
            previewPlayer.setDataSource(file.getPath());
            previewPlayer.prepare();
            previewPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * In the shown calls, newPosition is the 1-based slot that was touched, or 0 when the
     * selection is cleared, and path is always null.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int newPosition, boolean selected, String path);
    }
}
