/*
 * Exercises AudioSpectrumViewGroup on its own, outside any activity. clip() writes WAV files of a
 * given length into a temporary folder. The tests add, replace, copy and delete clips, then read
 * the group's parallel lists (pathList, allPaths, startTimes, startPositions) and per-slot fields
 * such as firstClipSeconds. Clip lengths load in the background, so awaitClips polls before counts
 * are checked. The numbers used show 20 px per second at the default scale: a 95-second clip is
 * 1900 px wide, and a 300 px offset starts at second 15.
 */
package com.example.musicclip.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Media
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioSpectrumViewGroupTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var group: AudioSpectrumViewGroup

    @Before
    fun setUp() {
        Media.readDurations()
        group = AudioSpectrumViewGroup(RuntimeEnvironment.getApplication(), null)
    }

    /**
     * Returns the path of a new WAV file of the given length, written into the temporary folder.
     */
    private fun clip(name: String, seconds: Int) = Media.wav(File(tmp.root, name), seconds).path

    private fun layOut() {
        group.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY))
        group.layout(0, 0, 1080, 900)
    }

    /**
     * Down time and event time are both 0, and each event is dispatched to the group at once.
     */
    private fun touch(action: Int, x: Int, y: Int) = group.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0))

    private fun draw() = Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)).also { group.draw(it) }

    /** Waits for the n-th clip and its length, which loads in the background. */
    private fun awaitClips(n: Int) {
        // Picks the seconds field of the n-th slot, so n must be 1 to 5.
        val seconds = { listOf(group.firstClipSeconds, group.secondClipSeconds, group.thirdClipSeconds, group.fourthClipSeconds, group.fifthClipSeconds)[n - 1] }
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s of real time until n clips are listed and the n-th length is
        // nonzero. It then waits 50 ms more, so a late extra clip would show in the size check.
        while ((group.pathList.size < n || seconds() == 0) && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(50)
        assertEquals(n, group.pathList.size)
    }

    @Test
    fun addingKeepsAtMostFiveClipsWithTheirStartsAndLengths() {
        group.scrollOffset = 300
        // At offset 300 the clip starts at second 15, and 95 s reads as "1:35".
        group.addClip(0, "", "", clip("a.wav", 95))
        assertEquals(listOf("15"), group.startTimes)
        assertEquals(95, group.firstClipSeconds)
        assertEquals(1900, group.firstClipWidth)
        assertEquals("1:35", group.firstClipTime)
        group.scrollOffset = 0
        // Five more clips make six in all. Only five are kept, and the fifth slot holds the
        // 5-second clip, so the last one added is dropped.
        for (i in 2..6) group.addClip(0, "", "", clip("$i.wav", i))
        awaitClips(5)
        assertEquals(5, group.segmentCount)
        // Each start position is the scroll offset at the moment its clip was added.
        assertEquals(listOf(300, 0, 0, 0, 0), group.startPositions)
        assertEquals(5, group.fifthClipSeconds)
    }

    @Test
    fun replacingDeletesTheOldFileAndReloadsTheLength() {
        val old = clip("old.wav", 4)
        group.addClip(0, "", "", old)
        val faded = clip("faded.wav", 4)
        // Replacing with false swaps the path and deletes the old clip's file, while the new file
        // stays.
        group.replaceClip(faded, 0, false)
        assertEquals(listOf(faded), group.pathList)
        assertFalse(File(old).exists())
        assertTrue(File(faded).exists())

        group.scrollOffset = 40
        // With true, the length is read again from the new 2-second file. The start also moves to
        // the current offset: 40 px, which is second 2.
        group.replaceClip(clip("cut.wav", 2), 0, true)
        assertEquals(2, group.firstClipSeconds)
        assertEquals(listOf(40), group.startPositions)
        assertEquals(listOf("2"), group.startTimes)
    }

    @Test
    fun copyingAndDeletingKeepTheListsInStep() {
        val first = clip("first.wav", 3)
        group.addClip(0, "", "", first)
        group.addClip(0, "", "", clip("second.wav", 7))
        awaitClips(2)
        group.firstClipSelected = true
        // With the first clip selected, addCurrentClip appends a copy named temp3.wav in fileDir,
        // with the source's 3-second length.
        group.addCurrentClip()
        awaitClips(3)
        assertEquals(File(group.fileDir, "temp3.wav").path, group.pathList[2])
        assertEquals(3, group.thirdClipSeconds)

        // Deleting the first clip removes its file and shifts every list, so the 7-second clip
        // becomes first and the copy second.
        group.deleteClip(0)
        assertFalse(File(first).exists())
        assertEquals(2, group.segmentCount)
        assertEquals(2, group.startTimes.size)
        assertEquals(2, group.allPaths.size)
        assertEquals(7, group.firstClipSeconds)
        assertEquals(3, group.secondClipSeconds)
    }

    @Test
    fun undoWalksBackThroughTheHistoryAndRedoForward() {
        group.addClip(0, "", "", clip("a.wav", 1))
        group.addClip(0, "", "", clip("b.wav", 1))
        awaitClips(2)
        group.undo()
        group.undo()
        // Two adds leave two steps of history, so this third undo changes nothing and the count
        // stays at 2.
        group.undo()
        assertEquals(2, group.undoCount)
        group.redo()
        assertEquals(1, group.undoCount)
        group.redo()
        // A redo beyond the history keeps the count at 0.
        group.redo()
        assertEquals(0, group.undoCount)
    }

    @Test
    fun clipsLandInTheOrderTheyAreAdded() {
        val paths = (1..5).map { clip("$it.wav", 1) }
        for (p in paths) group.addClip(0, "", "", p)
        assertEquals(paths, group.pathList)
        // allPaths keeps the first clip's own path but names later ones temp2.wav to temp5.wav in
        // fileDir, while pathList keeps the paths as added.
        assertEquals(paths.take(1) + (2..5).map { File(group.fileDir, "temp$it.wav").path }, group.allPaths)
        awaitClips(5)
    }

    @Test
    fun draggingScrollsByTheFingerAndZoomedStartsKeepTheirSeconds() {
        layOut()
        touch(MotionEvent.ACTION_DOWN, 600, 100)
        // A 200 px drag to the left scrolls 200 px, which is second 10 on the time line.
        touch(MotionEvent.ACTION_MOVE, 400, 100)
        touch(MotionEvent.ACTION_UP, 400, 100)
        assertEquals(200, group.scrollOffset)
        assertEquals(10, group.timeLinePosition)

        // At scale 2 the same 200 px offset is second 5, so a 3-second clip added there runs from
        // 5 to 8.
        group.timeScale = 2
        group.addClip(0, "", "", clip("a.wav", 3))
        draw()
        assertEquals(listOf("5"), group.startTimes)
        assertEquals(5, group.startTimePoints[0])
        assertEquals(8, group.endTimePoints[0])
    }

    @Test
    fun waveformBarsStandUprightInsideTheFirstClip() {
        group.addClip(0, "", "", clip("a.wav", 10))
        group.setWaveform(IntArray(150) { 30 }, Color.RED, "a.wav")
        layOut()
        val bars = ArrayList<RectF>()
        // The canvas records drawLine calls made with waveformPaint, matched by identity, and
        // draws nothing itself.
        group.draw(object : Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)) {
            override fun drawLine(x0: Float, y0: Float, x1: Float, y1: Float, paint: Paint) {
                if (paint === group.waveformPaint) bars.add(RectF(x0, y0, x1, y1))
            }
        })
        // 150 equal samples give 75 bars, each a vertical line inside the first clip's rectangle.
        assertEquals(75, bars.size)
        for (bar in bars) {
            assertEquals(bar.left, bar.right, 0f)
            assertTrue(bar.top > group.firstClipRect.top && bar.bottom < group.firstClipRect.bottom)
        }
    }

    @Test
    fun playersPlayAgainAfterStoppingAndLoadTheCurrentClip() {
        for (p in listOf(group.player1, group.player2, group.player3, group.player4, group.player5, group.previewPlayer))
            // EMULATE makes each shadow player follow the real MediaPlayer state rules, so playing
            // again after a stop is checked as on a device.
            shadowOf(p).setInvalidStateBehavior(EMULATE)
        group.addClip(0, "", "", clip("a.wav", 2))
        layOut()
        // The touches land on the bottom row of the view.
        val bar = group.viewHeight - 1
        touch(MotionEvent.ACTION_DOWN, 500, bar)
        group.startAllPlayers()
        assertTrue(group.player1.isPlaying)
        // the clip's end edge reaches the playhead
        group.resetDragFlag = true
        // A 2-second clip spans 40 px, so this offset followed by a draw must stop player1.
        group.scrollOffset = 40
        draw()
        assertFalse(group.player1.isPlaying)

        group.replaceClip(clip("b.wav", 3), 0, false)
        // A new touch loads the replaced clip, whose length now reads 3.
        touch(MotionEvent.ACTION_DOWN, 500, bar)
        assertEquals(3, group.firstClipSeconds)
        group.startAllPlayers()
        assertTrue(group.player1.isPlaying)

        group.preparePreviewPlayer(group.pathList[0])
        group.setPlaying(true)
        group.setPlaying(false)
        // The preview player is prepared a second time after stopping and must play again.
        group.preparePreviewPlayer(group.pathList[0])
        group.setPlaying(true)
        assertTrue(group.previewPlayer.isPlaying)
    }
}
