/*
 * Runs the denoise screen under Robolectric. A short WAV is placed in the app's Work folder and
 * its path is passed in the "path" extra. The test presses save on the pager's first page and
 * checks that the loading view shows. It then pumps the main looper until the screen finishes and
 * expects a prefixed copy with audio data beside the source.
 */
package com.example.musicclip.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.quanzhan.musicclip.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Media
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DenoiseActivityTest {
    @Test
    fun denoisedCopyAppearsBesideTheWork() {
        val app = RuntimeEnvironment.getApplication()
        val work = Media.wav(File(app.getExternalFilesDir("Work"), "song.wav"), 2)
        val intent = Intent(app, DenoiseActivity::class.java).putExtra("path", work.path)
        val activity = Robolectric.buildActivity(DenoiseActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.vp)
        pager.getChildAt(0).findViewById<Button>(R.id.btn_save).performClick()
        assertTrue(activity.findViewById<View>(R.id.loading).visibility == View.VISIBLE)
        // Results are posted back to the main looper, so the loop alternates idling it with 20 ms
        // sleeps. The 30 s wall-clock cap stops it if the screen never finishes.
        val end = System.currentTimeMillis() + 30000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        val out = File(work.parentFile, "(降噪)song.wav")
        // A bare WAV header is 44 bytes, so a longer file means samples were written.
        assertTrue(out.length() > 44)
    }
}
