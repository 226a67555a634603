package com.example.musicclip.activity

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.quanzhan.musicclip.R
import fragment.MaterialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Media
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewMaterialActivityTest {
    private fun idle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < end)
    }

    private fun row(list: RecyclerView, i: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun importsTheSelectedMaterialsIntoTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        Media.readDurations()
        val extracted = Media.wav(File(app.getExternalFilesDir("DrawMusic"), "20250101_120000.wav"), 2)
        val recorded = Media.wav(File(app.getExternalFilesDir("Music"), "voice.wav"), 1)
        File(app.getExternalFilesDir("Music"), "voice.pcm").writeBytes(ByteArray(10))
        val activity = Robolectric.buildActivity(NewMaterialActivity::class.java).setup().get()
        val videos = activity.fragments[0] as MaterialFragment
        idle { videos.videoItems.size == 1 }
        assertEquals(extracted.path, videos.videoItems[0].path)

        activity.binding.btnImport.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        row(videos.binding.rvMaterial, 0).findViewById<CheckBox>(R.id.checkbox).performClick()
        activity.binding.viewPager.currentItem = 1
        val records = activity.fragments[1] as MaterialFragment
        idle { records.binding != null && records.recordItems.size == 1 }
        assertEquals(recorded.path, records.recordItems[0].path)
        row(records.binding.rvMaterial, 0).findViewById<CheckBox>(R.id.checkbox_select).performClick()

        Thread.sleep(600)
        activity.binding.btnImport.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(arrayListOf(extracted.path, recorded.path), edit.getStringArrayListExtra("pathList"))
    }
}
