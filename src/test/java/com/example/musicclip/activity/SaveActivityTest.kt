/*
 * Tests the export screen. It converts the file in the Savepath extra to the chosen format, writes
 * it to the app's Work folder, publishes it to the audio media store and returns home. export
 * drives one save and asserts the shared outcome: NewMainActivity is started, a success toast
 * shows and the input is deleted. await pumps the main looper until a condition holds, and
 * published lists name and relative path for every audio row. BaseApp.lastTime is cleared before
 * each test and each save so the click guard does not drop taps.
 */
package com.example.musicclip.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.audio.PrefsStore
import android.widget.EditText
import com.quanzhan.musicclip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE
import org.robolectric.shadows.ShadowToast
import com.example.musicclip.view.AudioSpectrumView
import testsupport.Media
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SaveActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val work get() = app.getExternalFilesDir("Work")!!

    @Before
    fun setUp() {
        Media.readDurations()
        // the double-click guard reads the wall clock and keeps the last click across tests
        com.example.musicclip.BaseApp.lastTime = 0L
    }

    private fun await(what: String, done: () -> Boolean) {
        // nanoTime is monotonic, so changes to the wall clock do not move the 30 s limit.
        val end = System.nanoTime() + 30_000_000_000L
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.nanoTime() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the export screen on [input], picks [format] and [name], saves, and waits for the way home. */
    private fun export(input: File, name: String, format: Int): SaveActivity {
        val intent = Intent(app, SaveActivity::class.java).putExtra("Savepath", input.path)
        val activity = Robolectric.buildActivity(SaveActivity::class.java, intent).setup().get()
        // format is the id of a format radio button, R.id.rb_mav or R.id.rb_mp3.
        activity.findViewById<View>(format).performClick()
        activity.findViewById<EditText>(R.id.edit_file_name).setText(name)
        // Advances the looper clock 1 s so work pending from setup and typing runs before the
        // save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // and the last save may be under 500 ms ago
        com.example.musicclip.BaseApp.lastTime = 0L
        activity.findViewById<View>(R.id.save_button).performClick()
        await("saved") { activity.isFinishing }
        assertEquals(NewMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(app.getString(R.string.SaveSuccessfully), ShadowToast.getTextOfLatestToast())
        // After a successful export, the input file is deleted.
        assertFalse(input.exists())
        return activity
    }

    private fun published(): List<String> =
        app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) + "|" + c.getString(1) else null }.toList() }

    @Test
    fun theEditorsSaveEndsInTheWorksTab() {
        val track = Media.wav(File(app.getExternalFilesDir("save"), "track.wav"), 2).path
        val intent = Intent(app, EditActivity::class.java).putStringArrayListExtra("pathList", arrayListOf(track))
        val editor = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        await("track") { editor.binding.AudioSpectrumViewGroup.pathList.size == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.binding.ivSave.performClick()
        var next: Intent? = null
        // The start is polled because the editor launches the export screen asynchronously.
        // nextStartedActivity removes the intent, so it is kept in next.
        await("export screen") { next = shadowOf(editor).nextStartedActivity; next != null }
        assertEquals(SaveActivity::class.java.name, next!!.component!!.className)
        assertTrue(editor.isFinishing)
        await("effects") { editor.binding.loading.visibility == View.GONE }

        // rb_mav gives a WAV file, as the name "my work.wav" checked below shows.
        export(File(next!!.getStringExtra("Savepath")!!), "my work", R.id.rb_mav)
        PrefsStore.setPrivacy(true)
        val home = Robolectric.buildActivity(NewMainActivity::class.java).setup().get()
        // Page 1 of the home pager holds WorkFragment, whose list is checked.
        home.binding.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("my work.wav"), fragment.WorkFragment.instance.fileNames)
    }

    @Test
    fun exportsToWorkAndMusicInTheChosenFormat() {
        export(Media.wav(File(app.getExternalFilesDir("save"), "1.wav"), 1), "first", R.id.rb_mav)
        // RIFF opens a WAV file, and ID3 opens an MP3 that carries an ID3 tag.
        assertEquals("RIFF", String(File(work, "first.wav").readBytes(), 0, 4))

        export(Media.wav(File(app.getExternalFilesDir("save"), "2.wav"), 1), "second", R.id.rb_mp3)
        assertEquals("ID3", String(File(work, "second.mp3").readBytes(), 0, 3))

        // Both files are published under Music/Music Clip/Works, in the order they were saved.
        assertEquals(listOf("first.wav|Music/Music Clip/Works", "second.mp3|Music/Music Clip/Works"), published())
    }

    @Test
    fun aFailedConversionGivesTheSaveButtonBack() {
        // Plain text instead of audio makes the conversion fail.
        val input = File(app.getExternalFilesDir("save"), "broken.wav").apply { writeText("not audio") }
        val intent = Intent(app, SaveActivity::class.java).putExtra("Savepath", input.path)
        val activity = Robolectric.buildActivity(SaveActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.save_button).performClick()
        await("error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.SomethingWrong) }
        // After the failure the button is enabled again, the progress view is hidden, the screen
        // stays open and the input is kept for another try.
        assertTrue(activity.findViewById<View>(R.id.save_button).isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_view).visibility)
        assertFalse(activity.isFinishing)
        assertTrue(input.exists())
    }

    @Test
    fun aNameThatExistsIsReplaced() {
        // The existing song.mp3 is overwritten, not renamed around: Work ends with exactly one
        // song.mp3, holding MP3 data.
        File(work, "song.mp3").writeText("old")
        export(Media.wav(File(app.getExternalFilesDir("save"), "3.wav"), 1), "song", R.id.rb_mp3)
        assertEquals(listOf("song.mp3"), work.list()!!.toList())
        assertEquals("ID3", String(File(work, "song.mp3").readBytes(), 0, 3))
    }

    @Test
    fun thePreviewPlaysTheNewSelectionAfterAPauseAndADrag() {
        // A 10 s input leaves room to drag the left bound well inside.
        val input = Media.wav(File(app.getExternalFilesDir("save"), "4.wav"), 10)
        val intent = Intent(app, SaveActivity::class.java).putExtra("Savepath", input.path)
        val view = Robolectric.buildActivity(SaveActivity::class.java, intent).setup().get().findViewById<AudioSpectrumView>(R.id.audioSpectrumView)
        // EMULATE makes the shadow player follow the real player's state rules instead of ignoring
        // wrong-state calls.
        shadowOf(view.player).setInvalidStateBehavior(EMULATE)
        // Renders the view into a bitmap of its own size; it runs before the first touch and again
        // after the drag.
        fun draw() = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        fun touch(action: Int, x: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), 60f, 0))
        draw()
        touch(MotionEvent.ACTION_DOWN, 0)
        // Two taps at x 0: the first starts playback and the second pauses it.
        touch(MotionEvent.ACTION_DOWN, 0)
        // paused: the left edge is dragged to the middle
        val middle = (view.leftBound + view.rightBound) / 2
        touch(MotionEvent.ACTION_DOWN, view.leftX)
        touch(MotionEvent.ACTION_MOVE, middle)
        touch(MotionEvent.ACTION_UP, middle)
        draw()
        // The dragged left edge moved timeStart past the start of the file.
        assertTrue(view.timeStart > 0)
        touch(MotionEvent.ACTION_DOWN, 0)
        shadowOf(view.player).invokeSeekCompleteListener()
        // The shadow's seek completion is triggered by hand. Playback must then sit at timeStart ×
        // 1000 ms, the new start, not where it was paused.
        assertEquals(view.timeStart * 1000, view.player.currentPosition)
    }
}
