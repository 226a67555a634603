/*
 * Drives the account screens under Robolectric against a StandInServer that the class starts once
 * and points NetConfig.SERVER_PROPERTY at, so every sign-in call and every sent code goes through
 * it. Tests open LoginTemplateActivity through openLogin, find pages with page, fill fields with
 * type, press views with click, and block on server replies with waitUntil, which pumps the main
 * looper while the server answers on another thread. Login tests read the code the server recorded
 * for a phone with lastCode, then check for result code 888 and a token in AccountResultStore.
 * Tests that need an existing account call register first, which finishes its own activity, and
 * then open a second activity.
 */
package com.ralbenex.accountservices.ui

import android.graphics.Color
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog2.PrivacyDialogFragment
import com.ralbenex.accountservices.logic.quick.QuickLoginAct
import com.ralbenex.accountservices.logic.quick.QuickLoginDialog
import com.ralbenex.accountservices.net.NetConfig
import com.ralbenex.accountservices.ui.fragment.PasswordLoginFragment
import com.ralbenex.accountservices.ui.fragment.VerificationFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import store.AccountResultStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.musicclip.activity.vip.VipBaseActivity
import com.quanzhan.musicclip.R as AppR
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib

/**
 * The log-in page against the sign-in stand-in: code log-in, password log-in, register, forgot
 * password, and the agreement box that must be ticked first; account settings; the member page.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    companion object {
        lateinit var server: StandInServer
        /**
         * Value of the server property before this class ran, restored in stopServer; null means
         * the property was unset.
         */
        private var previousServer: String? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            previousServer = System.getProperty(NetConfig.SERVER_PROPERTY)
            System.setProperty(NetConfig.SERVER_PROPERTY, server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Puts back the earlier value, such as the one StandInServerListener set, or clears
            // the property when there was none, so later test classes do not reach this stopped
            // server.
            previousServer?.let { System.setProperty(NetConfig.SERVER_PROPERTY, it) } ?: System.clearProperty(NetConfig.SERVER_PROPERTY)
            server.stop()
        }

        /** Runs the main looper until the condition holds (the stand-in answers on another thread). */
        fun waitUntil(condition: () -> Boolean) {
            // Deadline of 10 seconds from now; once it passes, check throws IllegalStateException
            // with "timed out" and the test fails.
            val end = System.currentTimeMillis() + 10_000
            // The condition is tested before any idling, so a condition that already holds returns
            // at once without running queued main-thread work.
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // Runs posted main-thread work, such as callbacks from the server's replies, then
                // sleeps 20 ms to give the other thread time.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        fun type(root: View, id: Int, text: String) {
            // Sets the text directly; no key events are sent.
            root.findViewById<EditText>(id).setText(text)
        }

        fun click(root: View, id: Int) {
            root.findViewById<View>(id).performClick()
            // Idles the main looper so the work the click posted has run before the caller checks
            // anything.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Starts at 0 in each test, since JUnit builds a new instance for each test method.
     */
    private var phoneSeed = 0

    /**
     * Eleven digits from "1380000" plus four: with phoneSeed becoming 1 and nanoTime % 9000 at
     * 1234 the sum is 1235, giving "13800001235". The time part keeps numbers from different tests
     * apart on the one server the class shares; a sum over 9999 gives five digits.
     */
    private fun newPhone() = "1380000%04d".format(++phoneSeed + (System.nanoTime() % 9000).toInt())

    private fun openLogin(): LoginTemplateActivity {
        // Clears any token from an earlier test, so the token checks see only this activity's
        // login.
        AccountResultStore.clear()
        val activity = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private inline fun <reified F : Fragment> FragmentActivity.page(): F {
        // reified lets the is F check work on an erased type; a page counts only once its view
        // exists, so requireView on the result does not throw.
        waitUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
        // With several fragments of type F, the newest one added is returned.
        return supportFragmentManager.fragments.last { it is F } as F
    }

    private fun tickAgreement(activity: LoginTemplateActivity) {
        click(activity.window.decorView, R.id.L)
    }

    /**
     * Leaves the new account logged in and the activity finishing; callers open a fresh
     * LoginTemplateActivity for anything that follows.
     */
    private fun register(activity: LoginTemplateActivity, phone: String, password: String) {
        val page = activity.page<VerificationFragment>().requireView()
        click(page, R.id.d0)
        type(page, R.id.bgas_et_phone, phone)
        click(page, R.id.bgas_tv_get_code_register)
        // Waits until the server holds a code for this phone under kind "5", then types that code.
        waitUntil { server.lastCode(phone, "5") != null }
        type(page, R.id.bgas_et_code, server.lastCode(phone, "5"))
        type(page, R.id.bgas_et_password, password)
        // Ticked just before the register press; agreementMustBeTickedFirst shows that a press
        // without the tick does not finish the activity.
        tickAgreement(activity)
        click(page, R.id.bgas_btn_register)
        // The activity finishing marks the end of the register round trip to the server.
        waitUntil { activity.isFinishing }
    }

    @Test
    fun logInWithPhoneCode() {
        val activity = openLogin()
        val page = activity.page<VerificationFragment>().requireView()
        val phone = newPhone()
        type(page, R.id.bgas_et_phone, phone)
        click(page, R.id.bgas_tv_get_code)
        // Same wait as in register, here under kind "1" for this page's code button.
        waitUntil { server.lastCode(phone, "1") != null }
        type(page, R.id.bgas_et_code, server.lastCode(phone, "1"))
        tickAgreement(activity)
        click(page, R.id.bgas_btn_login)

        waitUntil { activity.isFinishing }
        // 888 is the result code every successful login path in these tests expects.
        assertEquals(888, shadowOf(activity).resultCode)
        assertFalse(AccountResultStore.getToken().isNullOrEmpty())
    }

    @Test
    fun agreementMustBeTickedFirst() {
        val activity = openLogin()
        val page = activity.page<VerificationFragment>().requireView()
        type(page, R.id.bgas_et_phone, newPhone())
        type(page, R.id.bgas_et_code, "123456")
        // No tickAgreement here, unlike logInWithPhoneCode.
        click(page, R.id.bgas_btn_login)

        // The cast throws if no fragment tagged "agreement" was added, so this line alone checks
        // that the dialog appeared.
        val agreement = activity.supportFragmentManager.findFragmentByTag("agreement") as PrivacyDialogFragment
        assertFalse(activity.isFinishing)
        assertTrue(AccountResultStore.getToken().isNullOrEmpty())

        // the user agreement's title in the text opens the user agreement
        val text = agreement.requireView().findViewById<TextView>(R.id.r).text as android.text.Spanned
        val title = agreement.getString(R.string.z)
        val at = text.indexOf(title)
        // single() fails unless exactly one clickable span covers the title's characters; clicking
        // it is expected to start an activity whose data is the configured user agreement address.
        text.getSpans(at, at + title.length, android.text.style.ClickableSpan::class.java).single().onClick(agreement.requireView())
        assertEquals(AccountConfig.instance.userAgreement, shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun registerLogsTheNewUserIn() {
        val activity = openLogin()
        register(activity, newPhone(), "secret1")
        assertEquals(888, shadowOf(activity).resultCode)
        assertFalse(AccountResultStore.getToken().isNullOrEmpty())
    }

    @Test
    fun logInWithPassword() {
        val phone = newPhone()
        // The first activity registers the phone and finishes; the second starts from a cleared
        // AccountResultStore.
        register(openLogin(), phone, "secret2")

        val activity = openLogin()
        click(activity.page<VerificationFragment>().requireView(), R.id.T)
        val page = activity.page<PasswordLoginFragment>().requireView()
        type(page, R.id.bgas_et_phone, phone)
        type(page, R.id.bgas_et_password, "secret2")
        tickAgreement(activity)
        click(page, R.id.bgas_tv_login)

        waitUntil { activity.isFinishing }
        assertEquals(888, shadowOf(activity).resultCode)
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        val phone = newPhone()
        // Registered with "old-pass", which the forgot-password page then replaces.
        register(openLogin(), phone, "old-pass")

        val activity = openLogin()
        click(activity.page<VerificationFragment>().requireView(), R.id.T)
        click(activity.page<PasswordLoginFragment>().requireView(), R.id.bgas_tv_forget_password)
        val page = activity.page<com.ralbenex.accountservices.ui.fragment.ForgetPDFragment>().requireView()
        type(page, R.id.bgas_et_phone, phone)
        click(page, R.id.b0)
        click(page, R.id.bgas_tv_get_code)
        // Same wait as in register, here under kind "3".
        waitUntil { server.lastCode(phone, "3") != null }
        type(page, R.id.bgas_et_code, server.lastCode(phone, "3"))
        type(page, R.id.bgas_et_password, "new-pass")
        click(page, R.id.bgas_tv_pd_confirm)
        // Waits until the forgot-password page has been removed, leaving the password page that
        // page<PasswordLoginFragment> finds next.
        waitUntil { activity.supportFragmentManager.fragments.none { it is com.ralbenex.accountservices.ui.fragment.ForgetPDFragment } }

        // the new password now logs in, from the password page the back press returned to
        val login = activity.page<PasswordLoginFragment>().requireView()
        type(login, R.id.bgas_et_phone, phone)
        type(login, R.id.bgas_et_password, "new-pass")
        tickAgreement(activity)
        click(login, R.id.bgas_tv_login)
        waitUntil { activity.isFinishing }
        assertEquals(888, shadowOf(activity).resultCode)
    }

    @Test
    fun accountSettingsShowBindStatusAndLogOut() {
        val phone = newPhone()
        register(openLogin(), phone, "secret3")

        // Opened after register, so it shows the account that register left logged in.
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The test waits for mobile_text to turn visible before reading the phone and bind status.
        waitUntil { root.findViewById<View>(R.id.mobile_text).visibility == View.VISIBLE }
        assertEquals(phone, root.findViewById<TextView>(R.id.mobile_text).text.toString())
        // "未绑定" (not bound) is the QQ status expected for an account just registered by phone.
        assertEquals("未绑定", root.findViewById<TextView>(R.id.qq_status).text.toString())

        // the agreement row opens the user agreement's page
        click(root, R.id.agreement)
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith(server.url() + "/app/userAgreement?"))

        click(root, R.id.logout)
        waitUntil { activity.isFinishing }
        // Logging out both finishes the activity and leaves no token in AccountResultStore.
        assertTrue(AccountResultStore.getToken().isNullOrEmpty())
    }

    @Test
    fun quickLogInLinksItsAgreementsAndEndsItsLoadingWithNoProvider() {
        val activity = Robolectric.buildActivity(QuickLoginAct::class.java).setup().get()
        // The cast fails unless the latest dialog is the QuickLoginDialog that QuickLoginAct
        // opened during setup.
        val dialog = ShadowDialog.getLatestDialog() as QuickLoginDialog
        // an agreement phrase becomes a link in the given colour that calls its listener
        val text = SpannableStringBuilder("《用户协议》")
        var opened = false
        // "《用户协议》" has six characters, so the range 1 to 5 covers the four inside the brackets.
        dialog.applySizeSpan(text, 1, 5, Color.RED, true) { opened = true }
        // single() requires exactly one clickable span in the text after the call.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        link.onClick(dialog.binding.tvContent)
        assertTrue(opened)
        // updateDrawState writes the link's colour into a fresh TextPaint, which is then compared
        // with Color.RED.
        assertEquals(Color.RED, TextPaint().also { link.updateDrawState(it) }.color)

        // no one-key provider is installed: agreeing gets no login result and ends the loading
        dialog.binding.btnAgree.performClick()
        // Idles so the work the press posted has run before the loading dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.loadDialog.isShowing)
    }

    @Test
    fun memberPageSendsEachKindOfProductToBillingAndItEndsUnpaid() {
        val config = AccountConfig.getInstance()
        // The member page the config names is the activity the rest of the test opens.
        assertEquals(VipBaseActivity::class.java, config.buriedPointConfig.getMemActivity())
        // the products the config server names, fetched by the app's own start-up
        waitUntil { config.buriedPointConfig.privacyItems != null }

        val activity = Robolectric.buildActivity(VipBaseActivity::class.java).setup().get()
        val root = activity.window.decorView
        val list = root.findViewById<RecyclerView>(AppR.id.vip_item_recycler)
        // Three products are expected; positions 0 and 2 are used below.
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        fun item(position: Int): View {
            // Robolectric does not lay the list out, so item measures it with unspecified specs
            // and lays it out 1000 by 400 to create view holders; without a holder at the
            // position, !! throws.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 400)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Position 2 is the product titled "vip_forever", the one-time product bought next.
        assertEquals("vip_forever", item(2).findViewById<TextView>(AppR.id.tv_product_title).text.toString())
        // "支付未完成" (payment not finished) is the toast expected after each billing attempt in this
        // test.
        val unpaid = "支付未完成"

        // a one-time product goes out with pay method 1
        item(2).performClick()
        click(root, AppR.id.tv_buy)
        waitUntil { ShadowToast.getTextOfLatestToast() == unpaid }

        // a subscription, with the agreement ticked, goes out with the pay method chosen in the dialog
        ShadowToast.reset()
        // Toasts were reset just above, so the final wait matches only this purchase's toast.
        item(0).performClick()
        click(root, AppR.id.linearSub)
        Thread.sleep(300) // the buy button ignores a second tap within 300 ms
        click(root, AppR.id.tv_buy)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == unpaid }

        // Unfinished payments leave the member page open.
        assertFalse(activity.isFinishing)
        var member: Boolean? = null
        JniLib.m(activity, { member = false }, { member = true })
        assertEquals(false, member)
    }
}
