package com.example.musicclip.view

import org.robolectric.RuntimeEnvironment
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

    private fun clip(name: String, seconds: Int) = Media.wav(File(tmp.root, name), seconds).path

    private fun awaitClips(n: Int) {
        val end = System.currentTimeMillis() + 5000
        while (group.pathList.size < n && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(50)
        assertEquals(n, group.pathList.size)
    }

    @Test
    fun addingKeepsAtMostFiveClipsWithTheirStartsAndLengths() {
        group.scrollOffset = 300
        group.addClip(0, "", "", clip("a.wav", 95))
        assertEquals(listOf("15"), group.startTimes)
        assertEquals(95, group.firstClipSeconds)
        assertEquals(1900, group.firstClipWidth)
        assertEquals("1:35", group.firstClipTime)
        group.scrollOffset = 0
        for (i in 2..6) group.addClip(0, "", "", clip("$i.wav", i))
        awaitClips(5)
        assertEquals(5, group.segmentCount)
        assertEquals(listOf(300, 0, 0, 0, 0), group.startPositions)
        assertEquals(5, group.fifthClipSeconds)
    }

    @Test
    fun replacingDeletesTheOldFileAndReloadsTheLength() {
        val old = clip("old.wav", 4)
        group.addClip(0, "", "", old)
        val faded = clip("faded.wav", 4)
        group.replaceClip(faded, 0, false)
        assertEquals(listOf(faded), group.pathList)
        assertFalse(File(old).exists())
        assertTrue(File(faded).exists())

        group.scrollOffset = 40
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
        group.addCurrentClip()
        awaitClips(3)
        assertEquals(File(group.fileDir, "temp3.wav").path, group.pathList[2])
        assertEquals(3, group.thirdClipSeconds)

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
        group.undo()
        assertEquals(2, group.undoCount)
        group.redo()
        assertEquals(1, group.undoCount)
        group.redo()
        group.redo()
        assertEquals(0, group.undoCount)
    }
}
