package com.example.musicclip.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quanzhan.musicclip.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The old screens nothing in the app starts any more: each opens, and its way on still leads somewhere. */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list
    }

    @Test
    fun oldHomeListsDraftsAndWorksAndItsCutScreenLeadsBack() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(2, home.findViewById<ViewPager>(R.id.vp_homepage).adapter!!.count)
        assertEquals(3, home.findViewById<RecyclerView>(R.id.recyclerview_drafts).adapter!!.itemCount)
        val works = laidOut(home.findViewById(R.id.recyclerview_work))
        works.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(6, works.adapter!!.itemCount)
        laidOut(works).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cut).performClick()
        val cutIntent = shadowOf(home).nextStartedActivity
        assertEquals(CutActivity::class.java.name, cutIntent.component!!.className)

        val cut = Robolectric.buildActivity(CutActivity::class.java, cutIntent).setup().get()
        cut.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(cut).nextStartedActivity.component!!.className)
    }

    @Test
    fun oldMaterialScreenImportsUnderTheEditorsKey() {
        val material = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        material.findViewById<View>(R.id.btn_import).performClick()
        val edit = shadowOf(material).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(arrayListOf<String>(), edit.getStringArrayListExtra("pathList"))
    }
}
