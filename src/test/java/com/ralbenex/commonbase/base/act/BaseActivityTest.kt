/*
 * Opens a TestScreen, which has no layout, and checks that showLoad puts up BaseActivity's loading
 * dialog with the message "加载中…" (loading) and that hideLoad dismisses that same dialog instance.
 * The main looper is idled after each call so posted work has run before the check.
 */
package com.ralbenex.commonbase.base.act

import android.widget.TextView
import com.quanzhan.musicclip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun loadDialogShowsAndHides() {
        val activity = Robolectric.buildActivity(TestScreen::class.java).setup().get()

        activity.showLoad()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.loadDialog
        assertTrue(dialog.isShowing)
        assertEquals("加载中…", dialog.findViewById<TextView>(R.id.load_message)!!.text.toString())

        activity.hideLoad()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
