/*
 * Exercises the multitrack editor screen through its view binding. Tracks passed in "pathList"
 * load onto the spectrum view group. Cut, fade, volume, copy, delete and save are then driven by
 * clicks, and the group's path list and the saved file are checked after each. Work finishes
 * asynchronously, so every step waits with await, which pumps the main looper until a condition
 * holds. Two more tests cover the settings sheet's lifecycle and the keep-or-discard dialog shown
 * on exit.
 */
package com.example.musicclip.activity

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.Media
import app.audio.PrefsStore
import app.dialog.MoreSettingDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Media.readDurations()

    /**
     * Checks done after each idle of the main looper and sleeps 20 ms between rounds. It throws
     * with the step's name once 30 s pass. A last idle runs callbacks posted by the final step
     * before any assertion.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun editsTheTracksAndSavesOneMixedFile() {
        val a = Media.wav(File(app.getExternalFilesDir("save"), "a.wav"), 6).path
        val b = Media.wav(File(app.getExternalFilesDir("save"), "b.wav"), 4).path
        val intent = Intent(app, EditActivity::class.java).putStringArrayListExtra("pathList", arrayListOf(a, b))
        val activity = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        val group = activity.binding.AudioSpectrumViewGroup
        // Loading is asynchronous; two entries in pathList mean both tracks reached the timeline.
        await("tracks") { group.pathList.size == 2 }
        assertEquals(6, group.firstClipSeconds)
        assertEquals(2, activity.binding.rvAtlas.adapter!!.itemCount)

        // cut the first track at the playhead (3 s): two halves on the timeline
        group.firstClipSelected = true
        // Puts the playhead at 3 s of the 6 s first track, so the cut gives two 3 s halves and the
        // list grows from two entries to three.
        group.setTimeLineMove(3)
        activity.binding.stvFenge.performClick()
        await("cut") { group.pathList.size == 3 }
        assertEquals(3, group.firstClipSeconds)
        assertTrue(group.pathList[0].contains("EditMusic"))

        // fade in: the faded copy takes the clip's place, the old file goes
        val beforeFade = group.pathList[0]
        activity.binding.sbFade.progress = 50
        activity.binding.stvDanchu.performClick()
        // The fade writes a new file, so a changed first path marks completion. Only then is the
        // old file checked for deletion.
        await("fade") { group.pathList[0] != beforeFade }
        assertFalse(File(beforeFade).exists())

        // volume: letting the bar go scales the selected clip, which replaces it
        activity.binding.stvYinliang.performClick()
        val beforeVolume = group.pathList[0]
        activity.binding.sbVol.progress = 40
        // Setting progress alone does not apply the volume. The seek bar's listener is taken from
        // its Robolectric shadow and called with onStopTrackingTouch, as when the user lets go.
        shadowOf(activity.binding.sbVol).onSeekBarChangeListener.onStopTrackingTouch(activity.binding.sbVol)
        await("volume") { group.pathList[0] != beforeVolume }
        assertTrue(File(group.pathList[0]).exists())

        // copy, then delete the copy
        activity.binding.stvFuzhi.performClick()
        await("copy") { group.pathList.size == 4 }
        group.firstClipSelected = false
        // Selection moves from the first clip to the fourth, the copy, so delete removes that one.
        // Delete takes effect at once: the size is checked without waiting.
        group.fourthClipSelected = true
        activity.binding.stvShanchu.performClick()
        assertEquals(3, group.pathList.size)

        // save: the tracks are mixed with the equaliser into one file, handed to the export screen
        activity.binding.ivSave.performClick()
        assertEquals(android.view.View.VISIBLE, activity.binding.loading.visibility)
        // The loading view shows while mixing and hides when done. newAudioPaths then holds three
        // entries, one for each clip left on the timeline.
        await("save") { activity.binding.loading.visibility == android.view.View.GONE }
        assertEquals(3, activity.newAudioPaths.size)
        val export = shadowOf(activity).nextStartedActivity
        assertEquals(SaveActivity::class.java.name, export.component!!.className)
        val bytes = File(export.getStringExtra("Savepath")!!).readBytes()
        assertEquals("RIFF", String(bytes, 0, 4))
        // The mix lasts about 4 s, the length of track b, not the sum of the clips, so the clips
        // are laid over each other rather than joined.
        assertTrue(Media.seconds(bytes) in 3.5..4.5)
        // A second save must not grow newAudioPaths; it stays at three.
        activity.binding.ivSave.performClick()
        await("second save") { activity.binding.loading.visibility == android.view.View.GONE }
        assertEquals(3, activity.newAudioPaths.size)
    }

    @Test
    fun settingsSheetKeepsItsValuesAndClosesWhenTheScreenStops() {
        val a = Media.wav(File(app.getExternalFilesDir("save"), "a.wav"), 2).path
        val intent = Intent(app, EditActivity::class.java).putStringArrayListExtra("pathList", arrayListOf(a))
        val screen = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        val activity = screen.get()
        await("track") { activity.binding.AudioSpectrumViewGroup.pathList.size == 1 }
        // Finds the sheet by its fragment tag; the result is null once the sheet is dismissed.
        fun sheet(tag: String = "MoreSettingDialog") = activity.supportFragmentManager.findFragmentByTag(tag) as MoreSettingDialog?
        fun open(): MoreSettingDialog {
            // The pause keeps this tap from counting as a double click of the previous one.
            Thread.sleep(600)
            activity.binding.ivSetting.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return sheet()!!
        }

        // closing hands the values to the editor; reopening shows them again
        open().apply { effectMixBar.progress = 70; closeButton.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // Closing copies effectMixValue to the activity, and reopening shows it in the bar again.
        assertEquals(70, activity.effectMixValue)
        assertEquals(70, open().effectMixBar.progress)

        // leaving the screen with the sheet open closes it
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(sheet())

        // a sheet the fragment manager recreates starts from the defaults
        screen.start().resume()
        // The no-argument constructor builds the sheet as the fragment manager would on
        // recreation. It must show the default 50, not the 70 set earlier.
        MoreSettingDialog().show(activity.supportFragmentManager, "recreated")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(50, sheet("recreated")!!.effectMixValue)
    }

    @Test
    fun exitAsksToKeepTheDraftOrDiscard() {
        val save = app.getExternalFilesDir("save")!!
        val a = Media.wav(File(save, "a.wav"), 2).path
        val intent = Intent(app, EditActivity::class.java).putStringArrayListExtra("pathList", arrayListOf(a))
        // Builds a fresh editor and calls finish. The exit dialog holds finishing back until the
        // given answer, tv_yes or tv_no, is clicked.
        fun exit(answer: Int): EditActivity {
            val activity = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
            await("track") { activity.binding.AudioSpectrumViewGroup.pathList.size == 1 }
            activity.finish()
            assertFalse(activity.isFinishing)
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(answer).performClick()
            assertTrue(activity.isFinishing)
            return activity
        }

        // keep: the draft is exported into files/save, registered with the media store, and listed in Drafts
        exit(com.quanzhan.musicclip.R.id.tv_yes)
        // Queries mime_type in the external audio media store. The wait ends once the first row
        // reads audio/x-wav, showing the draft was registered.
        val row = { app.contentResolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("mime_type"), null, null, null)!! }
        await("draft") { row().use { it.moveToFirst() && it.getString(0) == "audio/x-wav" } }
        // The only file in files/save other than a.wav is the draft; single fails if there is none
        // or more than one.
        val draft = save.list()!!.single { it != "a.wav" }
        assertTrue(Media.seconds(File(save, draft).readBytes()) in 1.5..2.5)
        PrefsStore.setPrivacy(true)
        Robolectric.buildActivity(NewMainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // With privacy set, the new home screen's Drafts fragment must list both the source and
        // the draft.
        assertEquals(listOf("a.wav", draft).sorted(), fragment.DraftsFragment.instance.fileNames.sorted())

        // discard: nothing new is written
        exit(com.quanzhan.musicclip.R.id.tv_no)
        // The sleep and idle give any pending work time to run before the folder is counted, still
        // at two files.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, save.list()!!.size)
    }
}
