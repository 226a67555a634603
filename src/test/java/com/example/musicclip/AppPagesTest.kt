/*
 * Starts the app's Application under Robolectric and checks the pages it registers with
 * AccountConfig. It then follows the purchase agreement's privacy link to WebActivity in Chinese
 * and English. The helper taps the span, takes the intent it starts, builds WebActivity from that
 * intent, and returns the address the WebView loaded last.
 */
package com.example.musicclip

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.musicclip.activity.WebActivity
import com.example.musicclip.activity.vip.PurchaseAgreementActivity
import com.example.musicclip.activity.vip.VipBaseActivity
import com.quanzhan.musicclip.R
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Application starts and registers the account pages; the purchase agreement opens the policy
 * address in the web page.
 */
@RunWith(RobolectricTestRunner::class)
class AppPagesTest {

    @Test
    fun applicationStarts() {
        val app = RuntimeEnvironment.getApplication()
        // BaseApp.app must be the same instance Robolectric created.
        assertTrue(BaseApp.app === app)
        val config = AccountConfig.getInstance()
        assertEquals(LoginTemplateActivity::class.java, config.loginPageConfig.getLoginActivity())
        assertEquals(VipBaseActivity::class.java, config.buriedPointConfig.getMemActivity())
    }

    /** Taps the policy line's privacy link on the purchase agreement; gives the address the web page loads. */
    private fun openPrivacyFromAgreement(privacyLabel: String): String {
        val agreement = Robolectric.buildActivity(PurchaseAgreementActivity::class.java).setup().get()
        val policy = agreement.findViewById<TextView>(R.id.tv_policy_a)
        val text = policy.text as Spanned
        // Picks the clickable span whose covered text equals the label, since the line can hold
        // other links. first throws if none matches.
        val privacy = text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == privacyLabel }
        privacy.onClick(policy)

        // The tap must start WebActivity, whose intent is then used to build the page.
        val started: Intent = shadowOf(agreement).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, started).setup().get()
        // Idling runs work posted during setup before the title and URL are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(web.getString(R.string.privacy_policy), web.findViewById<TextView>(R.id.tv_title).text.toString())
        return shadowOf(web.findViewById<WebView>(R.id.web)).lastLoadedUrl
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun purchaseAgreementOpensThePrivacyPolicy() {
        // The zh-rCN qualifier sets the locale, so the link label is Chinese and the address must
        // carry language=zh.
        val url = openPrivacyFromAgreement("《隐私条款》")
        assertTrue(url, url.contains("/app/privacy?") && url.contains("language=zh"))
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun purchaseAgreementInEnglishOpensThePrivacyPolicy() {
        // Under en-rUS the label is English and the address must carry language=en.
        val url = openPrivacyFromAgreement("Privacy Policy")
        assertTrue(url, url.contains("/app/privacy?") && url.contains("language=en"))
    }
}
